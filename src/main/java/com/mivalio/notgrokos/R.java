package com.mivalio.notgrokos;

public final class R {

    private R() {}

    public static final class color {
        private color() {}

        public static int accent = 0x7f050019;

        public static int bg = 0x7f050022;

        public static int err = 0x7f05005b;

        public static int muted = 0x7f0502f0;

        public static int ok = 0x7f0502f3;

        public static int panel = 0x7f0502f4;

        public static int text = 0x7f050309;
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_launcher_foreground = 0x7f070090;
    }

    public static final class id {
        private id() {}

        public static int assetArrow = 0x7f080053;

        public static int assetLine1 = 0x7f080054;

        public static int assetLine2 = 0x7f080055;

        public static int assetSymbol = 0x7f080056;

        public static int bottomScroll = 0x7f080065;

        public static int cryptoAssetGrid = 0x7f08008d;

        public static int cryptoRefreshLink = 0x7f08008e;

        public static int cryptoSummary = 0x7f08008f;

        public static int favoritesBtn = 0x7f0800c3;

        public static int hostInput = 0x7f0800e4;

        public static int messageInput = 0x7f08011a;

        public static int presetGrid = 0x7f080170;

        public static int refreshBtn = 0x7f080177;

        public static int saveHostBtn = 0x7f080180;

        public static int sendBtn = 0x7f080198;

        public static int statusText = 0x7f0801ba;

        public static int subtitle = 0x7f0801bf;

        public static int talkResult = 0x7f0801cf;
    }

    public static final class layout {
        private layout() {}

        public static int activity_main = 0x7f0b001c;

        public static int item_crypto_asset = 0x7f0b002f;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f0d0000;

        public static int ic_launcher_round = 0x7f0d0001;
    }

    public static final class string {
        private string() {}

        public static int app_name = 0x7f0f001c;

        public static int controller_host = 0x7f0f002f;

        public static int crypto_loading = 0x7f0f0030;

        public static int crypto_refresh = 0x7f0f0031;

        public static int crypto_title = 0x7f0f0032;

        public static int favorites_link = 0x7f0f0038;

        public static int preset_add = 0x7f0f00a5;

        public static int preset_add_failed = 0x7f0f00a6;

        public static int preset_add_title = 0x7f0f00a7;

        public static int preset_confirm = 0x7f0f00a8;

        public static int preset_crypto = 0x7f0f00a9;

        public static int preset_disk = 0x7f0f00aa;

        public static int preset_label_hint = 0x7f0f00ab;

        public static int preset_message_hint = 0x7f0f00ac;

        public static int preset_network = 0x7f0f00ad;

        public static int preset_nodes = 0x7f0f00ae;

        public static int preset_remove_hint = 0x7f0f00af;

        public static int preset_status = 0x7f0f00b0;

        public static int preset_time = 0x7f0f00b1;

        public static int preset_tnas = 0x7f0f00b2;

        public static int presets_hint = 0x7f0f00b3;

        public static int presets_title = 0x7f0f00b4;

        public static int refresh = 0x7f0f00b5;

        public static int save_host = 0x7f0f00b6;

        public static int send = 0x7f0f00bb;

        public static int status_title = 0x7f0f00bf;

        public static int talk_hint = 0x7f0f00c0;

        public static int talk_result_hint = 0x7f0f00c1;

        public static int talk_title = 0x7f0f00c2;
    }

    public static final class style {
        private style() {}

        public static int Theme_NOTMivaLio = 0x7f100274;

        public static int Widget_NOTMivaLio_Button_Outlined = 0x7f100466;

        public static int Widget_NOTMivaLio_PresetButton = 0x7f100467;

        public static int Widget_NOTMivaLio_TextInputLayout = 0x7f100468;
    }

    public static final class xml {
        private xml() {}

        public static int network_security_config = 0x7f120000;
    }
}
