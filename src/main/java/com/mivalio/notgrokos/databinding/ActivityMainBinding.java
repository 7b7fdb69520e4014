/*
 * Holds typed references to the views of the activity_main layout so callers need not look each
 * one up. Callers get an instance from inflate, which builds the view tree and passes its root to
 * bind, or from bind directly for a tree that already exists. bind finds every view by ID and only
 * then calls the private constructor, so every public field is non-null once an instance exists.
 * The root must be a LinearLayout, because bind casts it to one.
 */
package com.mivalio.notgrokos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.mivalio.notgrokos.R;

/**
 * ViewBinding for R.layout.activity_main. Field names match the view IDs in the layout.
 */
public final class ActivityMainBinding implements ViewBinding {

    /**
     * Root of the bound tree, exposed only through getRoot; each other field is a view found
     * beneath it.
     */
    private final LinearLayout rootView;
    public final ScrollView bottomScroll;
    public final GridLayout cryptoAssetGrid;
    public final TextView cryptoRefreshLink;
    public final TextView cryptoSummary;
    public final MaterialButton favoritesBtn;
    public final TextInputEditText hostInput;
    public final TextInputEditText messageInput;
    public final GridLayout presetGrid;
    public final MaterialButton refreshBtn;
    public final MaterialButton saveHostBtn;
    public final MaterialButton sendBtn;
    public final TextView statusText;
    public final TextView subtitle;
    public final TextView talkResult;

    /**
     * Only bind calls this, after checking every argument for null, so the fields never hold null.
     */
    private ActivityMainBinding(LinearLayout rootView, ScrollView bottomScroll, GridLayout cryptoAssetGrid, TextView cryptoRefreshLink, TextView cryptoSummary, MaterialButton favoritesBtn, TextInputEditText hostInput, TextInputEditText messageInput, GridLayout presetGrid, MaterialButton refreshBtn, MaterialButton saveHostBtn, MaterialButton sendBtn, TextView statusText, TextView subtitle, TextView talkResult) {
        this.rootView = rootView;
        this.bottomScroll = bottomScroll;
        this.cryptoAssetGrid = cryptoAssetGrid;
        this.cryptoRefreshLink = cryptoRefreshLink;
        this.cryptoSummary = cryptoSummary;
        this.favoritesBtn = favoritesBtn;
        this.hostInput = hostInput;
        this.messageInput = messageInput;
        this.presetGrid = presetGrid;
        this.refreshBtn = refreshBtn;
        this.saveHostBtn = saveHostBtn;
        this.sendBtn = sendBtn;
        this.statusText = statusText;
        this.subtitle = subtitle;
        this.talkResult = talkResult;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached anywhere; the caller must place it, for example as an activity's content view.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates unattached and adds the root itself only when attachToRoot is true; passing
     * parent still lets the inflater build layout params for the root. attachToRoot true needs a
     * non-null parent, since parent.addView is called on it.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required view in a fixed order and sets id before each lookup, so if a view is
     * missing, id still names that view when control leaves the labelled block.
     */
    public static ActivityMainBinding bind(View rootView) {
        int id = R.id.bottomScroll;
        // A break out of this block skips the constructor call and falls through to the throw
        // below; reaching the return means all fourteen lookups succeeded.
        missingId: {
            ScrollView bottomScroll = ViewBindings.findChildViewById(rootView, id);
            if (bottomScroll == null) {
                break missingId;
            }
            id = R.id.cryptoAssetGrid;
            GridLayout cryptoAssetGrid = ViewBindings.findChildViewById(rootView, id);
            if (cryptoAssetGrid == null) {
                break missingId;
            }
            id = R.id.cryptoRefreshLink;
            TextView cryptoRefreshLink = ViewBindings.findChildViewById(rootView, id);
            if (cryptoRefreshLink == null) {
                break missingId;
            }
            id = R.id.cryptoSummary;
            TextView cryptoSummary = ViewBindings.findChildViewById(rootView, id);
            if (cryptoSummary == null) {
                break missingId;
            }
            id = R.id.favoritesBtn;
            MaterialButton favoritesBtn = ViewBindings.findChildViewById(rootView, id);
            if (favoritesBtn == null) {
                break missingId;
            }
            id = R.id.hostInput;
            TextInputEditText hostInput = ViewBindings.findChildViewById(rootView, id);
            if (hostInput == null) {
                break missingId;
            }
            id = R.id.messageInput;
            TextInputEditText messageInput = ViewBindings.findChildViewById(rootView, id);
            if (messageInput == null) {
                break missingId;
            }
            id = R.id.presetGrid;
            GridLayout presetGrid = ViewBindings.findChildViewById(rootView, id);
            if (presetGrid == null) {
                break missingId;
            }
            id = R.id.refreshBtn;
            MaterialButton refreshBtn = ViewBindings.findChildViewById(rootView, id);
            if (refreshBtn == null) {
                break missingId;
            }
            id = R.id.saveHostBtn;
            MaterialButton saveHostBtn = ViewBindings.findChildViewById(rootView, id);
            if (saveHostBtn == null) {
                break missingId;
            }
            id = R.id.sendBtn;
            MaterialButton sendBtn = ViewBindings.findChildViewById(rootView, id);
            if (sendBtn == null) {
                break missingId;
            }
            id = R.id.statusText;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }
            id = R.id.subtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }
            id = R.id.talkResult;
            TextView talkResult = ViewBindings.findChildViewById(rootView, id);
            if (talkResult == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a LinearLayout, even when
            // every child view was found.
            return new ActivityMainBinding((LinearLayout) rootView, bottomScroll, cryptoAssetGrid,
                    cryptoRefreshLink, cryptoSummary, favoritesBtn, hostInput, messageInput,
                    presetGrid, refreshBtn, saveHostBtn, sendBtn, statusText, subtitle, talkResult);
        }

        // Names only the first missing view: if statusText and subtitle were both absent, the
        // message names statusText, because the search stopped there. getResourceName turns the
        // integer ID into its resource name.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
