package org.telegram.ui.Adapters;

import android.widget.BaseAdapter;

/** The base of the list adapters of the screens. */
public abstract class BaseFragmentAdapter extends BaseAdapter {
}
