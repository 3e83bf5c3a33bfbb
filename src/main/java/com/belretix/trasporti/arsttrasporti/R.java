package com.belretix.trasporti.arsttrasporti;

public final class R {
    private R() {}

    public static final class anim {
        public static final int left_in = 2130771997;
        public static final int left_out = 2130771998;
        public static final int right_in = 2130772014;
        public static final int right_out = 2130772015;
        public static final int slide_up = 2130772016;
        private anim() {}
    }

    public static final class array {
        public static final int comuni = 2130903040;
        public static final int tipi = 2130903041;
        private array() {}
    }

    public static final class color {
        public static final int AliceBlue = 2131099648;
        public static final int AntiqueWhite = 2131099649;
        public static final int Aqua = 2131099650;
        public static final int Aquamarine = 2131099651;
        public static final int Azure = 2131099652;
        public static final int Beige = 2131099653;
        public static final int Bisque = 2131099654;
        public static final int Black = 2131099655;
        public static final int BlanchedAlmond = 2131099656;
        public static final int Blue = 2131099657;
        public static final int BlueViolet = 2131099658;
        public static final int Brown = 2131099659;
        public static final int BurlyWood = 2131099660;
        public static final int CadetBlue = 2131099661;
        public static final int Chartreuse = 2131099662;
        public static final int Chocolate = 2131099663;
        public static final int Coral = 2131099664;
        public static final int CornflowerBlue = 2131099665;
        public static final int Cornsilk = 2131099666;
        public static final int Crimson = 2131099667;
        public static final int Cyan = 2131099668;
        public static final int DarkBlue = 2131099669;
        public static final int DarkCyan = 2131099670;
        public static final int DarkGoldenrod = 2131099671;
        public static final int DarkGray = 2131099672;
        public static final int DarkGreen = 2131099673;
        public static final int DarkKhaki = 2131099674;
        public static final int DarkMagenta = 2131099675;
        public static final int DarkOliveGreen = 2131099676;
        public static final int DarkOrange = 2131099677;
        public static final int DarkOrchid = 2131099678;
        public static final int DarkRed = 2131099679;
        public static final int DarkSalmon = 2131099680;
        public static final int DarkSeaGreen = 2131099681;
        public static final int DarkSlateBlue = 2131099682;
        public static final int DarkSlateGray = 2131099683;
        public static final int DarkTurquoise = 2131099684;
        public static final int DarkViolet = 2131099685;
        public static final int DeepPink = 2131099686;
        public static final int DeepSkyBlue = 2131099687;
        public static final int DimGray = 2131099688;
        public static final int DodgerBlue = 2131099689;
        public static final int FireBrick = 2131099690;
        public static final int FloralWhite = 2131099691;
        public static final int ForestGreen = 2131099692;
        public static final int Fuchsia = 2131099693;
        public static final int Gainsboro = 2131099694;
        public static final int GhostWhite = 2131099695;
        public static final int Gold = 2131099696;
        public static final int Goldenrod = 2131099697;
        public static final int Gray = 2131099698;
        public static final int Green = 2131099699;
        public static final int GreenYellow = 2131099700;
        public static final int Honeydew = 2131099701;
        public static final int HotPink = 2131099702;
        public static final int IndianRed = 2131099703;
        public static final int Indigo = 2131099704;
        public static final int Ivory = 2131099705;
        public static final int Khaki = 2131099706;
        public static final int Lavender = 2131099707;
        public static final int LavenderBlush = 2131099708;
        public static final int LawnGreen = 2131099709;
        public static final int LemonChiffon = 2131099710;
        public static final int LightBlue = 2131099711;
        public static final int LightCoral = 2131099712;
        public static final int LightCyan = 2131099713;
        public static final int LightGoldenrodYellow = 2131099714;
        public static final int LightGreen = 2131099715;
        public static final int LightGrey = 2131099716;
        public static final int LightPink = 2131099717;
        public static final int LightSalmon = 2131099718;
        public static final int LightSeaGreen = 2131099719;
        public static final int LightSkyBlue = 2131099720;
        public static final int LightSlateGray = 2131099721;
        public static final int LightSteelBlue = 2131099722;
        public static final int LightYellow = 2131099723;
        public static final int Lime = 2131099724;
        public static final int LimeGreen = 2131099725;
        public static final int Linen = 2131099726;
        public static final int Magenta = 2131099727;
        public static final int Maroon = 2131099728;
        public static final int MediumAquamarine = 2131099729;
        public static final int MediumBlue = 2131099730;
        public static final int MediumOrchid = 2131099731;
        public static final int MediumPurple = 2131099732;
        public static final int MediumSeaGreen = 2131099733;
        public static final int MediumSlateBlue = 2131099734;
        public static final int MediumSpringGreen = 2131099735;
        public static final int MediumTurquoise = 2131099736;
        public static final int MediumVioletRed = 2131099737;
        public static final int MidnightBlue = 2131099738;
        public static final int MintCream = 2131099739;
        public static final int MistyRose = 2131099740;
        public static final int Moccasin = 2131099741;
        public static final int NavajoWhite = 2131099742;
        public static final int Navy = 2131099743;
        public static final int OldLace = 2131099744;
        public static final int Olive = 2131099745;
        public static final int OliveDrab = 2131099746;
        public static final int Orange = 2131099747;
        public static final int OrangeRed = 2131099748;
        public static final int Orchid = 2131099749;
        public static final int PaleGoldenrod = 2131099750;
        public static final int PaleGreen = 2131099751;
        public static final int PaleTurquoise = 2131099752;
        public static final int PaleVioletRed = 2131099753;
        public static final int PapayaWhip = 2131099754;
        public static final int PeachPuff = 2131099755;
        public static final int Peru = 2131099756;
        public static final int Pink = 2131099757;
        public static final int Plum = 2131099758;
        public static final int PowderBlue = 2131099759;
        public static final int Purple = 2131099760;
        public static final int Red = 2131099761;
        public static final int RosyBrown = 2131099762;
        public static final int RoyalBlue = 2131099763;
        public static final int SaddleBrown = 2131099764;
        public static final int Salmon = 2131099765;
        public static final int SandyBrown = 2131099766;
        public static final int SeaGreen = 2131099767;
        public static final int Seashell = 2131099768;
        public static final int Sienna = 2131099769;
        public static final int Silver = 2131099770;
        public static final int SkyBlue = 2131099771;
        public static final int SlateBlue = 2131099772;
        public static final int SlateGray = 2131099773;
        public static final int Snow = 2131099774;
        public static final int SpringGreen = 2131099775;
        public static final int SteelBlue = 2131099776;
        public static final int Tan = 2131099777;
        public static final int Teal = 2131099778;
        public static final int Thistle = 2131099779;
        public static final int Tomato = 2131099780;
        public static final int Turquoise = 2131099781;
        public static final int Violet = 2131099782;
        public static final int Wheat = 2131099783;
        public static final int White = 2131099784;
        public static final int WhiteSmoke = 2131099785;
        public static final int Yellow = 2131099786;
        public static final int YellowGreen = 2131099787;
        public static final int black = 2131099821;
        public static final int purple_200 = 2131100559;
        public static final int purple_500 = 2131100560;
        public static final int purple_700 = 2131100561;
        public static final int teal_200 = 2131100574;
        public static final int teal_700 = 2131100575;
        public static final int white = 2131100578;
        private color() {}
    }

    public static final class dimen {
        public static final int app_bar_height = 2131165265;
        public static final int fab_margin = 2131165329;
        public static final int text_margin = 2131165981;
        private dimen() {}
    }

    public static final class drawable {
        public static final int a = 2131230761;
        public static final int acc = 2131230841;
        public static final int arrivv = 2131230842;
        public static final int bt_eur = 2131230845;
        public static final int bus_stop = 2131230854;
        public static final int buttonric = 2131230855;
        public static final int fb = 2131230880;
        public static final int fer = 2131230881;
        public static final int header = 2131230884;
        public static final int ic_favorite_border_white = 2131230894;
        public static final int ic_favorite_white = 2131230895;
        public static final int ic_launcher_background = 2131230897;
        public static final int ic_launcher_foreground = 2131230898;
        public static final int inst = 2131230908;
        public static final int inv = 2131230909;
        public static final int inv_down = 2131230910;
        public static final int inverti = 2131230911;
        public static final int logo2 = 2131230912;
        public static final int logo_info = 2131230913;
        public static final int logo_intro = 2131230914;
        public static final int n = 2131230973;
        public static final int p = 2131230988;
        public static final int partt = 2131230989;
        public static final int ric = 2131230990;
        public static final int tab_bg_pressed = 2131230991;
        public static final int tab_bg_selected = 2131230992;
        public static final int tab_bg_unselected = 2131230993;
        public static final int tw = 2131230997;
        private drawable() {}
    }

    public static final class id {
        public static final int Image = 2131296261;
        public static final int ListView1 = 2131296262;
        public static final int ad_layout = 2131296328;
        public static final int ad_layout1 = 2131296329;
        public static final int add_remove_pref = 2131296331;
        public static final int arriv = 2131296344;
        public static final int button1 = 2131296362;
        public static final int buttonSet = 2131296364;
        public static final int facebook = 2131296804;
        public static final int gridView1 = 2131296472;
        public static final int home_layout = 2131296481;
        public static final int idfermata = 2131296488;
        public static final int imageView1 = 2131296493;
        public static final int info = 2131296497;
        public static final int instagram = 2131296805;
        public static final int inverti = 2131296498;
        public static final int layoutCaricamento = 2131296507;
        public static final int layoutContainer = 2131296508;
        public static final int line = 2131296513;
        public static final int map = 2131296520;
        public static final int map_arrivo = 2131296521;
        public static final int map_partenza = 2131296522;
        public static final int mapactivityprin = 2131296523;
        public static final int maplayout = 2131296524;
        public static final int maplayoutprin = 2131296525;
        public static final int name = 2131296585;
        public static final int news = 2131296806;
        public static final int parte = 2131296630;
        public static final int princ = 2131296640;
        public static final int progressBar = 2131296641;
        public static final int progressBar0 = 2131296642;
        public static final int radioButton1 = 2131296646;
        public static final int radioButton2 = 2131296647;
        public static final int radioButton3 = 2131296648;
        public static final int radiogroup = 2131296649;
        public static final int relativeLayout1 = 2131296652;
        public static final int riga1 = 2131296655;
        public static final int riga2 = 2131296656;
        public static final int root = 2131296661;
        public static final int rootdettagli = 2131296662;
        public static final int rootdettaglimagg = 2131296663;
        public static final int rootface = 2131296664;
        public static final int rootpref = 2131296665;
        public static final int scrollView1 = 2131296678;
        public static final int seg = 2131296690;
        public static final int segnala = 2131296810;
        public static final int sito = 2131296701;
        public static final int sito_web = 2131296807;
        public static final int sliding_up = 2131296705;
        public static final int spin = 2131296713;
        public static final int splashscreen = 2131296714;
        public static final int testo = 2131296751;
        public static final int textView1 = 2131296759;
        public static final int time = 2131296769;
        public static final int tipe = 2131296770;
        public static final int twitter = 2131296808;
        public static final int versione = 2131296809;
        public static final int webView1 = 2131296803;
        private id() {}
    }

    public static final class layout {
        public static final int activity_main = 2131492892;
        public static final int dettagli = 2131492909;
        public static final int dettaglimagg = 2131492910;
        public static final int faceapp = 2131492911;
        public static final int fanpage = 2131492912;
        public static final int gridview_row = 2131492913;
        public static final int info = 2131492916;
        public static final int intro = 2131492917;
        public static final int main = 2131492923;
        public static final int main2 = 2131492924;
        public static final int mainn = 2131492925;
        public static final int map_activity = 2131492926;
        public static final int map_activity_mystop = 2131492927;
        public static final int map_activity_search = 2131492928;
        public static final int nessunafermata = 2131492975;
        public static final int pref = 2131492982;
        public static final int ricerca_prezzi_layout = 2131492983;
        public static final int ricnews = 2131492984;
        public static final int ricnewsselect = 2131492985;
        public static final int rowpref = 2131492986;
        private layout() {}
    }

    public static final class menu {
        public static final int home_actions = 2131623938;
        public static final int main_activity_actions = 2131623936;
        public static final int main_activity_actions_dett = 2131623937;
        private menu() {}
    }

    public static final class string {
        public static final int action_settings = 2131755035;
        public static final int app_name = 2131755037;
        public static final int hello_world = 2131755079;
        public static final int large_text = 2131755083;
        public static final int menu_settings = 2131755122;
        public static final int title_activity_dettagli_scrolling = 2131755197;
        private string() {}
    }

    public static final class style {
        public static final int AppBaseTheme = 2131820555;
        public static final int AppTheme = 2131820556;
        public static final int AppTheme_AppBarOverlay = 2131820557;
        public static final int AppTheme_NoActionBar = 2131820558;
        public static final int AppTheme_PopupOverlay = 2131820559;
        public static final int MyAlertDialogStyle = 2131820859;
        public static final int MySpinnerStyle = 2131820860;
        public static final int Mydate = 2131820861;
        public static final int Theme_OrariARST = 2131821180;
        private style() {}
    }

    public static final class xml {
        public static final int backup_rules = 2131951616;
        public static final int data_extraction_rules = 2131951617;
        private xml() {}
    }
}
