package com.jalvania.compose.ui;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static int ic_ranking_rank_static = 2131231427;

    public static int ico_adult_global_medium = 2131231522;

    public static int ico_adult_global_small = 2131231523;

    public static int ico_adult_korea_medium = 2131231524;

    public static int ico_adult_korea_small = 2131231525;

    public static int ico_damoo_large = 2131231531;

    public static int ico_damoo_medium = 2131231533;

    public static int ico_damoo_small = 2131231535;

    public static int ico_up_down = 2131231552;

    private drawable() {
    }
  }
}
