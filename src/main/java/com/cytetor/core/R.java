package com.cytetor.core;

public final class R {
    private R() {}

    public static final class attr {
        public static final int drawSelectorOnTop = 2130903177;
        public static final int numColumns = 2130903322;

        private attr() {}
    }
    public static final class bool {
        public static final int isSmallTablet = 2130968584;
        public static final int isTablet = 2130968585;

        private bool() {}
    }
    public static final class color {
        public static final int black = 2131034190;
        public static final int carousel_pip_image_border_color = 2131034215;
        public static final int cell_offwhite_color = 2131034217;
        public static final int cell_selected_color = 2131034218;
        public static final int channel_bg = 2131034219;
        public static final int channel_divider = 2131034220;
        public static final int channel_text_color = 2131034221;
        public static final int epg_content_bg = 2131034295;
        public static final int epg_content_bg_pressed = 2131034296;
        public static final int epg_first_content_bg = 2131034297;
        public static final int epg_station_bg = 2131034298;
        public static final int graytransparent = 2131034319;
        public static final int home_carousel_pip_bar_color = 2131034345;
        public static final int pip_on_color = 2131034384;
        public static final int player_header_footer_background_default_color = 2131034385;
        public static final int player_progress_bg_color = 2131034386;
        public static final int player_progress_color = 2131034387;
        public static final int popup_divider = 2131034388;
        public static final int progress_bg_color = 2131034398;
        public static final int progress_default_progress = 2131034399;
        public static final int progress_default_secondary_progress = 2131034400;
        public static final int red = 2131034414;
        public static final int timeframe_gray = 2131034474;
        public static final int transparent = 2131034482;
        public static final int white = 2131034512;

        private color() {}
    }
    public static final class dimen {
        public static final int at_home_height = 2131099737;
        public static final int at_home_width = 2131099738;
        public static final int carousel_dropdown_right_margin = 2131099760;
        public static final int carousel_dropdown_text_right_margin = 2131099761;
        public static final int carousel_pip_image_border_padding_and_size = 2131099762;
        public static final int channel_divider_size = 2131099767;
        public static final int channel_info_margin = 2131099768;
        public static final int channel_item_size = 2131099769;
        public static final int controller_button_large_margin = 2131099782;
        public static final int controller_button_small_margin = 2131099783;
        public static final int controller_button_width = 2131099784;
        public static final int controller_header_footer_height = 2131099785;
        public static final int controller_header_footer_padding = 2131099786;
        public static final int controller_header_margin = 2131099787;
        public static final int epg_channel_horizontal_margin = 2131099925;
        public static final int epg_channel_progress_height = 2131099926;
        public static final int epg_channel_vertical_margin = 2131099927;
        public static final int grid_item_progress_height = 2131100004;
        public static final int lock_height = 2131100088;
        public static final int lock_width = 2131100089;
        public static final int my_guide_category_bar_height = 2131100102;
        public static final int my_guide_text_left_margin = 2131100103;
        public static final int popup_bottom_margin = 2131100149;
        public static final int popup_item_separate = 2131100150;
        public static final int popup_left_right_margin = 2131100151;
        public static final int popup_top_margin = 2131100152;
        public static final int quick_play_text_bottom_margin = 2131100191;
        public static final int quick_play_text_left_margin = 2131100192;
        public static final int showcard_height = 2131100240;
        public static final int showcard_width = 2131100241;

        private dimen() {}
    }
    public static final class drawable {
        public static final int audio_only = 2131165376;
        public static final int bg_epg_channel_glow = 2131165383;
        public static final int border_tester = 2131165426;
        public static final int btn_cc_off = 2131165428;
        public static final int btn_home_continue_play_overlay = 2131165434;
        public static final int carousel_pip_image_border = 2131165572;
        public static final int channel_bg = 2131165580;
        public static final int downloading_overlay = 2131165635;
        public static final int epg_channel_bg_selector = 2131165726;
        public static final int epg_first_channel_bg_selector = 2131165727;
        public static final int epg_station_bg_selector = 2131165728;
        public static final int ff_pressed = 2131165741;
        public static final int ff_selector = 2131165742;
        public static final int ff_unpressed = 2131165743;
        public static final int gridview_progress = 2131165817;
        public static final int gridview_progress_background = 2131165818;
        public static final int ic_dvr_play_on_other_screen_green = 2131165851;
        public static final int ic_dvr_play_on_other_screen_white = 2131165852;
        public static final int ic_epg_conflict = 2131165853;
        public static final int ic_epg_record = 2131165854;
        public static final int ic_epg_record_series = 2131165855;
        public static final int ic_home_chevron_green = 2131165857;
        public static final int ic_liveplayer_timeshift_focused = 2131165860;
        public static final int ic_liveplayer_timeshift_white = 2131165861;
        public static final int ic_videoplayer_audio_overlay = 2131165875;
        public static final int ic_videoplayer_audio_overlay_focused = 2131165876;
        public static final int ic_videoplayer_cc = 2131165877;
        public static final int ic_videoplayer_cc_focused = 2131165878;
        public static final int ic_videoplayer_info = 2131165879;
        public static final int ic_videoplayer_info_focused = 2131165880;
        public static final int ic_videoplayer_pause = 2131165881;
        public static final int ic_videoplayer_pause_focused = 2131165882;
        public static final int ic_videoplayer_play = 2131165883;
        public static final int ic_videoplayer_play_focused = 2131165884;
        public static final int ic_videoplayer_rewind_30 = 2131165885;
        public static final int ic_videoplayer_rewind_30_focused = 2131165886;
        public static final int ic_videoplayer_share_green = 2131165887;
        public static final int ic_videoplayer_share_white = 2131165888;
        public static final int ic_videoplayer_skip = 2131165889;
        public static final int ic_videoplayer_skip_focused = 2131165890;
        public static final int ic_videoplayer_skip_green = 2131165891;
        public static final int live_pressed = 2131166011;
        public static final int live_selector = 2131166012;
        public static final int live_unpressed = 2131166013;
        public static final int my_guide_list_divider = 2131166100;
        public static final int np_pressed = 2131166119;
        public static final int np_selector = 2131166120;
        public static final int np_unpressed = 2131166121;
        public static final int pause_pressed = 2131166177;
        public static final int pause_selector = 2131166178;
        public static final int pause_unpressed = 2131166179;
        public static final int pip_off = 2131166183;
        public static final int pip_on = 2131166184;
        public static final int player_audio_overlay_selector = 2131166192;
        public static final int player_cc_selector = 2131166193;
        public static final int player_info_selector = 2131166194;
        public static final int player_next_selector = 2131166195;
        public static final int player_pause_selector = 2131166196;
        public static final int player_play_selector = 2131166197;
        public static final int player_progress_background = 2131166198;
        public static final int player_progress_thumb_shape = 2131166199;
        public static final int player_rew_30_selector = 2131166200;
        public static final int player_rew_selector = 2131166201;
        public static final int pp_pressed = 2131166207;
        public static final int pp_selector = 2131166208;
        public static final int pp_unpressed = 2131166209;
        public static final int progress_bar = 2131166215;
        public static final int quick_play_progress = 2131166221;
        public static final int remaining_duration_progress = 2131166244;
        public static final int rw_pressed = 2131166365;
        public static final int rw_selector = 2131166366;
        public static final int rw_unpressed = 2131166367;
        public static final int send_to_tv_selector = 2131166391;
        public static final int share_selector = 2131166411;
        public static final int so_pressed = 2131166418;
        public static final int so_selector = 2131166419;
        public static final int so_unpressed = 2131166420;
        public static final int transition_fade_in = 2131166487;
        public static final int transition_fade_out = 2131166488;

        private drawable() {}
    }
    public static final class id {
        public static final int LinearLayout1 = 2131230726;
        public static final int atHome_image = 2131230808;
        public static final int attribute_text = 2131230809;
        public static final int audio_only_overlay = 2131230812;
        public static final int audio_only_overlay_background = 2131230813;
        public static final int audio_section = 2131230815;
        public static final int button_closed_caption = 2131230895;
        public static final int button_info = 2131230896;
        public static final int button_language = 2131230897;
        public static final int button_next = 2131230901;
        public static final int button_pause_play = 2131230902;
        public static final int button_rew = 2131230905;
        public static final int button_send_to_tv = 2131230907;
        public static final int button_share = 2131230908;
        public static final int call_letters = 2131230916;
        public static final int carousel_dropdown = 2131230924;
        public static final int carousel_dropdown_spinner = 2131230925;
        public static final int carousel_dropdown_text = 2131230926;
        public static final int carousel_image = 2131230927;
        public static final int carousel_loading = 2131230929;
        public static final int carousel_title_text = 2131230930;
        public static final int carousel_title_text_layout = 2131230931;
        public static final int cell_separator = 2131230963;
        public static final int channelVideos = 2131230976;
        public static final int channel_content = 2131230977;
        public static final int channel_image = 2131230982;
        public static final int channel_image_item = 2131230983;
        public static final int channel_number = 2131230993;
        public static final int controller_footer = 2131231043;
        public static final int controller_header = 2131231044;
        public static final int controller_section = 2131231045;
        public static final int controller_seek_bar = 2131231046;
        public static final int highlight_layout = 2131231422;
        public static final int image1_alpha = 2131231440;
        public static final int image1_downloading = 2131231441;
        public static final int imageView1 = 2131231443;
        public static final int jump_to_text = 2131231518;
        public static final int language_section = 2131231533;
        public static final int live_channel_highlight = 2131231629;
        public static final int live_now_button = 2131231630;
        public static final int live_time_table = 2131231631;
        public static final int live_time_table_root_layout = 2131231632;
        public static final int live_time_table_scroll = 2131231633;
        public static final int lock_image = 2131231655;
        public static final int missing_image = 2131231759;
        public static final int missing_image_text = 2131231760;
        public static final int movie_info_section = 2131231772;
        public static final int my_guide_category_color_bar = 2131231792;
        public static final int my_guide_channel_id = 2131231793;
        public static final int my_guide_channel_image = 2131231794;
        public static final int my_guide_program_item_background = 2131231795;
        public static final int my_guide_show_description = 2131231796;
        public static final int my_guide_show_image = 2131231797;
        public static final int my_guide_show_status_text = 2131231798;
        public static final int my_guide_show_time_range = 2131231799;
        public static final int my_guide_show_title = 2131231800;
        public static final int my_guide_time_table_root_layout = 2131231801;
        public static final int next_program_button = 2131231817;
        public static final int pip_layout = 2131231965;
        public static final int pip_scroll_layout = 2131231966;
        public static final int pip_scrollview = 2131231967;
        public static final int pip_title_layout = 2131231968;
        public static final int player_bitrate = 2131231976;
        public static final int player_right_pane = 2131231979;
        public static final int player_subtitle = 2131231981;
        public static final int player_title = 2131231982;
        public static final int player_top_pane = 2131231983;
        public static final int prev_program_button = 2131232015;
        public static final int quick_play_button = 2131232083;
        public static final int quick_play_episode_text = 2131232084;
        public static final int quick_play_image = 2131232085;
        public static final int quick_play_progress_bar = 2131232086;
        public static final int quick_play_title_text = 2131232087;
        public static final int record_icon = 2131232108;
        public static final int remaining_duration_bar = 2131232126;
        public static final int result_image = 2131232225;
        public static final int result_image1 = 2131232226;
        public static final int result_title1 = 2131232227;
        public static final int showcard_layout = 2131232347;
        public static final int spinner_audio_tracks = 2131232371;
        public static final int spinner_subtitle_tracks = 2131232373;
        public static final int start_over_button = 2131232386;
        public static final int subtitle_section = 2131232427;
        public static final int subtitle_selection_popup_divider = 2131232428;
        public static final int table_header_static = 2131232458;
        public static final int text = 2131232464;
        public static final int textView1 = 2131232472;
        public static final int textView2 = 2131232474;
        public static final int time_elapsed = 2131232511;
        public static final int time_text = 2131232517;
        public static final int title_holder = 2131232529;
        public static final int title_text = 2131232534;
        public static final int total_time = 2131232555;
        public static final int unauthorized_overlay = 2131232637;
        public static final int view_pager = 2131232683;

        private id() {}
    }
    public static final class layout {
        public static final int carousel = 2131361846;
        public static final int carousel_item = 2131361847;
        public static final int channel_item = 2131361855;
        public static final int controller_bar = 2131361864;
        public static final int horizontal_scroll_item = 2131362015;
        public static final int jump_to_dialog = 2131362016;
        public static final int live_channel = 2131362025;
        public static final int live_item = 2131362026;
        public static final int live_time_table_layout = 2131362027;
        public static final int missing_image_layout = 2131362046;
        public static final int my_guide_channel_item = 2131362074;
        public static final int my_guide_live_channel = 2131362075;
        public static final int my_guide_program_item = 2131362076;
        public static final int my_guide_time_table_layout = 2131362077;
        public static final int program_item = 2131362145;
        public static final int quick_play_layout = 2131362167;
        public static final int result_item_grid = 2131362179;
        public static final int result_item_list = 2131362180;
        public static final int subtitle_selection_popup_layout = 2131362224;
        public static final int time_item = 2131362229;
        public static final int timeshift_layout = 2131362230;

        private layout() {}
    }
    public static final class string {
        public static final int app_name = 2131558568;
        public static final int audio_track_text = 2131558590;
        public static final int could_not_connect = 2131558699;
        public static final int epg_jump_to = 2131558873;
        public static final int jump_to_dialog_instructions = 2131559195;
        public static final int jump_to_dialog_negative_buttom = 2131559196;
        public static final int jump_to_dialog_positive_buttom = 2131559197;
        public static final int live_now = 2131559207;
        public static final int loading_epg_title = 2131559215;
        public static final int next_program = 2131559369;
        public static final int not_found_epg_title = 2131559398;
        public static final int previous_program = 2131559494;
        public static final int spinner_none_avaliable = 2131559668;
        public static final int start_over = 2131559678;
        public static final int subtitle_track_text = 2131559776;
        public static final int subtitles_off = 2131559777;

        private string() {}
    }
    public static final class style {
        public static final int AppBaseTheme = 2131623943;
        public static final int AppTheme = 2131623944;

        private style() {}
    }
    public static final class styleable {
        public static final int CytetorContentStaggeredGrid_drawSelectorOnTop = 0;
        public static final int CytetorContentStaggeredGrid_numColumns = 1;
        public static final int[] CytetorContentStaggeredGrid = {
            0x7f030089, 0x7f03011a
        };

        private styleable() {}
    }
}
