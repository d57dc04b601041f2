package com.sellenex.wuye;

import android.support.v4.app.Fragment;

/**
 * Text part of the post composer; content holds the typed text sent with a post.
 */
public class writtenWordsFragment extends Fragment {
    public static String content;
}
