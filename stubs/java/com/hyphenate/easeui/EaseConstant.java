// Stand-in for EaseUI, the Hyphenate IM UI kit (not served in this version): the constants class the app extends.
package com.hyphenate.easeui;

public class EaseConstant {
}
