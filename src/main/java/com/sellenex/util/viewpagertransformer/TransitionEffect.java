package com.sellenex.util.viewpagertransformer;

/** Page transition effects of MagicTransformer. */
public enum TransitionEffect {
    Depth
}
