/*
 * Supplies empty lifecycle hooks for login screens, plus helpers that route a button's clicks to
 * this activity, swap an EditText's border on focus, and read an EditText's text by id.
 */
package net.quanorel.user.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tools.ViewTools;

import net.quanorel.user.R;

import pub.MyActivity;

public class LoginBase extends MyActivity {

	@Override
	public void onCreateView(Bundle savedInstanceState) {

	}

	@Override
	public void initModule() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void setSpecialListener() {

	}

	/**
	 * The activity itself is the listener, so subclasses handle the click in onClick.
	 */
	public Button setBListener(int id) {
		return ViewTools.setButtonListener(this, id, this);
	}

	/**
	 * Replaces any focus listener already set: a coffee border while focused, a grey one
	 * otherwise.
	 */
	public void setFListener(final EditText editText) {
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					editText.setBackgroundResource(R.drawable.coffee_round_white_kuang);
				} else {
					editText.setBackgroundResource(R.drawable.grey_round_white_kuang);
				}

			}
		});
	}

	public String getSFE(int id) {
		return ViewTools.getStringFromEdittext(this, id);
	}

}
