/*
 * Abstract base for fragments that adds nothing to KJFrame's SupportFragment.
 */
package com.velrovio;

import org.kymjs.kjframe.ui.SupportFragment;

public abstract class BaseFrag extends SupportFragment{
}
