package com.sellenex.util;

/** The home screen's popup (declared there, not used). */
public class PopupWindowHome {
}
