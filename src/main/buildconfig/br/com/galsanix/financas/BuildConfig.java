package br.com.galsanix.financas;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "br.com.galsanix.financas";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "1.0.0";
  public static final String API_BASE_URL = "${api.base.url}";
  public static final String GOOGLE_WEB_CLIENT_ID = "${google.web.client.id}";
  public static final boolean PUSH_ENABLED = true;
}
