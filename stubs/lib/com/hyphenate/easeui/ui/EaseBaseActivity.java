// Stand-in for the Hyphenate EaseUI kit (com.hyphenate.easeui.ui.EaseBaseActivity): base of the chat screens.
package com.hyphenate.easeui.ui;

import android.support.v4.app.FragmentActivity;

public class EaseBaseActivity extends FragmentActivity {
}
