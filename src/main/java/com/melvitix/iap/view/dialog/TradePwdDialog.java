/*
 * Full-width dialog that the back key and outside touches cannot close, collecting a trade
 * password through a PasswordInputView. When the text watcher sees six characters, it posts
 * message 1 to the handler. The handler passes getEncryptedValue(password) to onPositive and
 * dismisses. The cancel icon calls onNegative and dismisses. Every dismiss also clears the input
 * view.
 */
package com.melvitix.iap.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.melvitix.iap.util.PasswordRules;
import com.melvitix.iap.view.PasswordInputView;
import com.easyhome.finance.R;

public class TradePwdDialog extends Dialog implements View.OnClickListener{
	private Activity activity;
	private PasswordInputView passwordView;
	private String password;
	private ImageView cancelButton;
	private PasswordCallback callback;
	/**
	 * Guards the six-character trigger. It is cleared on first use and nothing sets it back, so
	 * onPositive fires at most once per dialog object.
	 */
	private boolean inputDone = true;
	
	public TradePwdDialog(Activity activity, String password, PasswordCallback callback) {
		super(activity, R.style.Theme_Dialog);
		this.activity = activity;
		this.password = password;
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_tradepwd_dialog);
		Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Pan mode shifts the window so the focused input stays visible when the soft keyboard
		// opens.
		lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
		// A multiplier of 1 makes the window as wide as the display.
		lp.width = (int) (display.getWidth() * 1);
		getWindow().setAttributes(lp);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		
		// Set pwd view
		passwordView = (PasswordInputView)findViewById(R.id.dialog_trade_pwd);
		passwordView.initialize(PasswordRules.tradePasswordRule("TrsDialog"));
		passwordView.clear();
		passwordView.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			@Override
			public void beforeTextChanged(CharSequence s, int start, int before, int count) { }
			@Override
			public void afterTextChanged(Editable s) {
				if(passwordView.getLength() == 6 && inputDone){
					inputDone = false;
					// Posting instead of calling onPositive directly lets afterTextChanged return
					// before the callback runs, the dialog dismisses and the view is cleared.
					handler.sendEmptyMessage(1);
				}
			}
		});
		
		cancelButton = (ImageView)findViewById(R.id.iv_cancel);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_cancel:
			// Without a callback the tap does nothing and the dialog stays open.
			if(callback != null){
				callback.onNegative();
				dismiss();
			}
			break;
		}
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// Clearing after dismiss leaves no digits in the view if the same dialog is shown again.
		passwordView.clear();
	}
	
	//======================================
	//		Message Handler
	//======================================
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(callback != null){
					callback.onPositive(passwordView.getEncryptedValue(password));
					dismiss();
				}
				break;
			}
		}
	};
	
	//======================================
	//		Callback
	//======================================
	public interface PasswordCallback {
		void onPositive(String encryptedPwd);
		void onNegative();
	}
}
