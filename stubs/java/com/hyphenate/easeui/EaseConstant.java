// Stand-in for EaseUI, the Hyphenate IM UI kit (the served 3.9.2 lacks these classes): the constants class the app extends.
package com.hyphenate.easeui;

public class EaseConstant {
}
