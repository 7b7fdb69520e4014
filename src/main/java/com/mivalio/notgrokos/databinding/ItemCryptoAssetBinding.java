/*
 * Holds typed references to the four text views of the item_crypto_asset layout, whose root is a
 * MaterialCardView. inflate builds the tree and hands its root to bind, which looks up each view
 * by ID and builds the binding only when all four are present; otherwise it throws with the first
 * missing ID.
 */
package com.mivalio.notgrokos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.mivalio.notgrokos.R;

public final class ItemCryptoAssetBinding implements ViewBinding {

    private final MaterialCardView rootView;
    public final TextView assetArrow;
    public final TextView assetLine1;
    public final TextView assetLine2;
    public final TextView assetSymbol;

    private ItemCryptoAssetBinding(MaterialCardView rootView, TextView assetArrow, TextView assetLine1, TextView assetLine2, TextView assetSymbol) {
        this.rootView = rootView;
        this.assetArrow = assetArrow;
        this.assetLine1 = assetLine1;
        this.assetLine2 = assetLine2;
        this.assetSymbol = assetSymbol;
    }

    @Override
    public MaterialCardView getRoot() {
        return rootView;
    }

    public static ItemCryptoAssetBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is added to parent only when attachToRoot is true, which then needs a non-null
     * parent; with false, the caller is responsible for placing the card.
     */
    public static ItemCryptoAssetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        View root = inflater.inflate(R.layout.item_crypto_asset, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks assetArrow, assetLine1, assetLine2 and assetSymbol in that order, with id always
     * holding the ID being checked. A missing assetLine2 therefore yields a message naming
     * assetLine2, even if assetSymbol is missing too.
     */
    public static ItemCryptoAssetBinding bind(View rootView) {
        int id = R.id.assetArrow;
        missingId: {
            TextView assetArrow = ViewBindings.findChildViewById(rootView, id);
            if (assetArrow == null) {
                break missingId;
            }
            id = R.id.assetLine1;
            TextView assetLine1 = ViewBindings.findChildViewById(rootView, id);
            if (assetLine1 == null) {
                break missingId;
            }
            id = R.id.assetLine2;
            TextView assetLine2 = ViewBindings.findChildViewById(rootView, id);
            if (assetLine2 == null) {
                break missingId;
            }
            id = R.id.assetSymbol;
            TextView assetSymbol = ViewBindings.findChildViewById(rootView, id);
            if (assetSymbol == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a MaterialCardView.
            return new ItemCryptoAssetBinding((MaterialCardView) rootView, assetArrow, assetLine1,
                    assetLine2, assetSymbol);
        }

        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
