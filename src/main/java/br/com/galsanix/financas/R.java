package br.com.galsanix.financas;

public final class R {
  private R() {}

  public static final class color {
    public static int brand_orange = 0x7f060022;

    public static int launcher_background = 0x7f060042;

    private color() {}
  }

  public static final class drawable {
    // aapt resource value: 0x7f080078
    public static int ic_add = 0x7f080078;

    // aapt resource value: 0x7f080079
    public static int ic_arrow_back = 0x7f080079;

    // aapt resource value: 0x7f08007a
    public static int ic_arrow_down = 0x7f08007a;

    // aapt resource value: 0x7f08007b
    public static int ic_arrow_up = 0x7f08007b;

    // aapt resource value: 0x7f08007c
    public static int ic_backspace = 0x7f08007c;

    // aapt resource value: 0x7f08007d
    public static int ic_calendar = 0x7f08007d;

    // aapt resource value: 0x7f080084
    public static int ic_check = 0x7f080084;

    // aapt resource value: 0x7f080085
    public static int ic_chevron_left = 0x7f080085;

    // aapt resource value: 0x7f080086
    public static int ic_chevron_right = 0x7f080086;

    // aapt resource value: 0x7f080087
    public static int ic_close = 0x7f080087;

    // aapt resource value: 0x7f080088
    public static int ic_delete = 0x7f080088;

    // aapt resource value: 0x7f080089
    public static int ic_edit = 0x7f080089;

    // aapt resource value: 0x7f08008a
    public static int ic_expand_more = 0x7f08008a;

    // aapt resource value: 0x7f08008b
    public static int ic_group = 0x7f08008b;

    // aapt resource value: 0x7f08008c
    public static int ic_history = 0x7f08008c;

    // aapt resource value: 0x7f08008d
    public static int ic_label = 0x7f08008d;

    // aapt resource value: 0x7f08008e
    public static int ic_launcher_foreground = 0x7f08008e;

    // aapt resource value: 0x7f08008f
    public static int ic_launcher_monochrome = 0x7f08008f;

    // aapt resource value: 0x7f080090
    public static int ic_logout = 0x7f080090;

    // aapt resource value: 0x7f080091
    public static int ic_mail = 0x7f080091;

    // aapt resource value: 0x7f080092
    public static int ic_more_vert = 0x7f080092;

    // aapt resource value: 0x7f080093
    public static int ic_settings = 0x7f080093;

    // aapt resource value: 0x7f080094
    public static int ic_visibility = 0x7f080094;

    // aapt resource value: 0x7f080095
    public static int ic_visibility_off = 0x7f080095;

    // aapt resource value: 0x7f080096
    public static int logo_horizontal_color = 0x7f080096;

    // aapt resource value: 0x7f080097
    public static int logo_horizontal_white = 0x7f080097;

    // aapt resource value: 0x7f080098
    public static int logo_icon_color = 0x7f080098;

    // aapt resource value: 0x7f080099
    public static int logo_icon_white = 0x7f080099;

    private drawable() {}
  }

  public static final class font {
    // aapt resource value: 0x7f090000
    public static int brand_bold = 0x7f090000;

    // aapt resource value: 0x7f090001
    public static int brand_extrabold = 0x7f090001;

    // aapt resource value: 0x7f090002
    public static int brand_medium = 0x7f090002;

    // aapt resource value: 0x7f090003
    public static int brand_regular = 0x7f090003;

    // aapt resource value: 0x7f090004
    public static int brand_semibold = 0x7f090004;

    private font() {}
  }

  public static final class mipmap {
    // aapt resource value: 0x7f0e0000
    public static int ic_launcher = 0x7f0e0000;

    // aapt resource value: 0x7f0e0001
    public static int ic_launcher_round = 0x7f0e0001;

    private mipmap() {}
  }

  public static final class string {
    // aapt resource value: 0x7f100020
    public static int app_name = 0x7f100020;

    // aapt resource value: 0x7f100049
    public static int gcm_defaultSenderId = 0x7f100049;

    // aapt resource value: 0x7f10004d
    public static int google_api_key = 0x7f10004d;

    // aapt resource value: 0x7f10004e
    public static int google_app_id = 0x7f10004e;

    // aapt resource value: 0x7f10004f
    public static int google_crash_reporting_api_key = 0x7f10004f;

    // aapt resource value: 0x7f100050
    public static int google_storage_bucket = 0x7f100050;

    // aapt resource value: 0x7f100097
    public static int project_id = 0x7f100097;

    private string() {}
  }

  public static final class style {
    // aapt resource value: 0x7f11010e
    public static int Theme_GalsaNixFinancas = 0x7f11010e;

    private style() {}
  }

  public static final class xml {
    // aapt resource value: 0x7f130000
    public static int network_security_config = 0x7f130000;

    private xml() {}
  }
}
