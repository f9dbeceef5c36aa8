package com.jalvania.kakaowebtoon;

/**
 * Ids of the data-binding variables, one per variable name used in the app's binding layouts.
 * The *BindingImpl classes compare these numbers in setVariable and pass them to
 * notifyPropertyChanged, so each id must stay the number those classes use.
 */
public class BR {
  public static final int _all = 0;
  public static final int clickHolder = 3;
  public static final int data = 5;
  public static final int deviceClickHolder = 6;
  public static final int isAdult = 8;
  public static final int isEditMode = 9;
  public static final int isExpired = 10;
  public static final int isSelected = 13;
  public static final int onAccountDeleteClickHolder = 14;
  public static final int onBackClickHolder = 15;
  public static final int onLogOutClickHolder = 17;
  public static final int onNickNameClickHolder = 18;
  public static final int onOkClickHolder = 19;
  public static final int position = 21;
  public static final int vm = 24;
}
