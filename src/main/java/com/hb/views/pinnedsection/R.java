package com.hb.views.pinnedsection;

public final class R {
	public static final class anim {
		public static final int bottomitem_in = 0x7f040007;
		public static final int topitem_in = 0x7f040010;
	}
	public static final class styleable {
		public static final int[] ListView = { 0x010100b2, 0x01010129,
				0x0101012a, 0x0101022e, 0x0101022f, 0x010102c2, 0x010102c3 };
		public static final int ListView_android_divider = 1;
		public static final int ListView_android_dividerHeight = 2;
		public static final int ListView_android_entries = 0;
		public static final int ListView_android_footerDividersEnabled = 4;
		public static final int ListView_android_headerDividersEnabled = 3;
		public static final int ListView_android_overScrollFooter = 6;
		public static final int ListView_android_overScrollHeader = 5;
		public static final int[] ZrcAbsListView = { 0x010100fb, 0x010100fc,
				0x010100fd, 0x010100fe, 0x01010100, 0x01010101, 0x0101012b,
				0x01010231 };
		public static final int ZrcAbsListView_android_cacheColorHint = 5;
		public static final int ZrcAbsListView_android_choiceMode = 6;
		public static final int ZrcAbsListView_android_drawSelectorOnTop = 1;
		public static final int ZrcAbsListView_android_listSelector = 0;
		public static final int ZrcAbsListView_android_scrollingCache = 3;
		public static final int ZrcAbsListView_android_smoothScrollbar = 7;
		public static final int ZrcAbsListView_android_stackFromBottom = 2;
		public static final int ZrcAbsListView_android_transcriptMode = 4;
	}
}
