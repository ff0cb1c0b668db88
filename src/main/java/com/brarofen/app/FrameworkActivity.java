package com.brarofen.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.brarofen.android.R;
import com.brarofen.app.account.LoginActivity;
import com.brarofen.app.account.RegisterActivity;
import com.brarofen.app.circle.SendNewPostActivity;
import com.brarofen.dialog.MessageDialogFragment;
import com.brarofen.fragment.CircleFragment;
import com.brarofen.fragment.ConsultFragment;
import com.brarofen.fragment.OthersFragment;
import com.brarofen.fragment.ToolsFragment;
import com.brarofen.layout.FrameWorkLayout;
import com.brarofen.support.AccountKeeper;
import com.brarofen.thirdparty.QQAuthInfo;
import com.brarofen.view.DockBarView;

/**
 * Main screen: a title bar, the tab content and the dock. Each dock tab's fragment is added once
 * under its TAG and then only shown or hidden. On the circle tab the title bar's right button
 * opens the new-post screen.
 */
public class FrameworkActivity extends BaseActivity {

	public static final String TAG = FrameworkActivity.class.getCanonicalName();

	/**
	 * Fragment tags and titles, indexed by the DockBarView.DOCK_* ids.
	 */
	private static final String[] TAGS = { ConsultFragment.TAG, ToolsFragment.TAG,
			CircleFragment.TAG, OthersFragment.TAG };
	private static final int[] TITLES = { R.string.consult, R.string.tools, R.string.circle,
			R.string.others };

	private FrameWorkLayout mLayout;

	/**
	 * The shown tab; -1 until the dock reports its first one.
	 */
	private int mCurrentDock = -1;

	/**
	 * A QQ sign-in with no linked account (LoginActivity/RegisterActivity) sends its auth here:
	 * the dialog offers to link it to an existing account or to a new one. Allowing state loss
	 * lets it come up when this screen is back in front.
	 */
	private QQAuthInfo mAuthInfo;
	private BroadcastReceiver mAuthReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			mAuthInfo = intent.getParcelableExtra("BUNDLE_ITEM");
			getSupportFragmentManager().beginTransaction().add(onCreateFragmentDialog(
					DIALOG_AUTH_CONFIRM), "dialog_" + DIALOG_AUTH_CONFIRM).commitAllowingStateLoss();
		}
	};

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		mLayout = new FrameWorkLayout(this);
		setContentView(mLayout);
		mLayout.mOtherBtn.setText(R.string.send_post);
		mLayout.mOtherBtn.setOnClickListener(mOtherOnClickListener);
		// Selects the consult tab at once.
		mLayout.mDockBar.setListener(mDockBarItemClickListener);
		registerReceiver(mAuthReceiver, new IntentFilter(
				"com.brarofen.wowpartner.intent.action.show_auth_ok_dialog"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiverSafe(mAuthReceiver);
		super.onDestroy();
	}

	private void startAuthActivity(Class<?> clazz, QQAuthInfo authInfo) {
		Intent intent = new Intent(this, clazz);
		intent.putExtra("BUNDLE_ITEM", authInfo);
		startActivity(intent);
		overridePendingTransition(R.anim.push_up_in, R.anim.alpha_out);
	}

	private DockBarView.OnDockBarItemClickListener mDockBarItemClickListener = new DockBarView.OnDockBarItemClickListener() {

		@Override
		public void onDockItemClick(int clickId) {
			// The dock reports the consult tab a second time on its first tap.
			if (clickId != mCurrentDock) {
				showDock(clickId);
			}
		}
	};

	private void showDock(int dockId) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		for (int i = 0; i < TAGS.length; i++) {
			Fragment fragment = manager.findFragmentByTag(TAGS[i]);
			if (i == dockId) {
				if (fragment == null) {
					transaction.add(R.id.content, createFragment(dockId), TAGS[i]);
				} else {
					transaction.show(fragment);
				}
			} else if (fragment != null) {
				transaction.hide(fragment);
			}
		}
		transaction.commit();
		mCurrentDock = dockId;

		mLayout.mTitle.setText(TITLES[dockId]);
		mLayout.mOtherBtn.setVisibility(dockId == DockBarView.DOCK_CIRCLE ? View.VISIBLE
				: View.GONE);
	}

	private Fragment createFragment(int dockId) {
		switch (dockId) {
		case DockBarView.DOCK_TOOLS:
			return new ToolsFragment();
		case DockBarView.DOCK_CIRCLE:
			return new CircleFragment();
		case DockBarView.DOCK_OTHERS:
			return new OthersFragment();
		default:
			return new ConsultFragment();
		}
	}

	/**
	 * A new post needs a login. The post screen is started from CircleFragment, so its result
	 * reaches CircleFragment.onActivityResult and reloads the list.
	 */
	private View.OnClickListener mOtherOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			if (AccountKeeper.isLogin(FrameworkActivity.this)) {
				intent.setClass(FrameworkActivity.this, SendNewPostActivity.class);
				Fragment circle = getSupportFragmentManager().findFragmentByTag(CircleFragment.TAG);
				circle.startActivityForResult(intent, CircleFragment.ALL_REPLY);
			} else {
				intent.setClass(FrameworkActivity.this, LoginActivity.class);
				startActivity(intent);
			}
			overridePendingTransition(R.anim.push_up_in, R.anim.alpha_out);
		}
	};

	@Override
	public void onBackPressed() {
		showFragmentDialog(DIALOG_EXIT);
	}

	private void showFragmentDialog(int id) {
		DialogFragment dialog = onCreateFragmentDialog(id);
		if (dialog != null) {
			dialog.show(getSupportFragmentManager(), "dialog_" + id);
		}
	}

	protected DialogFragment onCreateFragmentDialog(int id) {
		DialogFragment dialogFragment = null;
		switch (id) {
		case DIALOG_EXIT:
			MessageDialogFragment messageDialog = new MessageDialogFragment();
			messageDialog.setConfirmBtnTxt(R.string.confirm, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					App.exit(FrameworkActivity.this);
				}
			});
			messageDialog.setCancelBtnTxt(R.string.cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			messageDialog.setMessage(R.string.exit_confirm);
			dialogFragment = messageDialog;
			break;
		case DIALOG_AUTH_CONFIRM:
			final QQAuthInfo authInfo = mAuthInfo;
			MessageDialogFragment authDialog = new MessageDialogFragment();
			authDialog.setMessage(R.string.auth_confirm_message);
			authDialog.setConfirmBtnTxt(R.string.auth_bind_account, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					startAuthActivity(LoginActivity.class, authInfo);
				}
			});
			authDialog.setBigBtn(R.string.auth_register_account, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					startAuthActivity(RegisterActivity.class, authInfo);
				}
			});
			authDialog.setCancelBtnTxt(R.string.cancel, null);
			dialogFragment = authDialog;
			break;
		}
		return dialogFragment;
	}
}
