package com.gd.platform.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.gd.core.GData;

import java.lang.reflect.Field;

/**
 * Base of the SDK's screens. onCreate sets the layout named after the screen (TestActivity:
 * test_activity), assigns each View field from the view whose id has the field's name, then calls
 * init() and bindListener(). A screen with no layout of its own builds its views in init().
 */
public abstract class GDBaseActivity extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String name = getClass().getSimpleName().replaceAll("([a-z])([A-Z])", "$1_$2").toLowerCase();
		int layout = getResources().getIdentifier(name, "layout", getPackageName());
		if (layout != 0) {
			setContentView(layout);
			bindViews();
		}
		init();
		bindListener();
	}

	private void bindViews() {
		for (Field field : getClass().getDeclaredFields()) {
			int id = getResources().getIdentifier(field.getName(), "id", getPackageName());
			if (id != 0 && View.class.isAssignableFrom(field.getType())) {
				field.setAccessible(true);
				try {
					field.set(this, findViewById(id));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	/** Whether the SDK keeps this screen among its own. */
	public boolean isAddActivity() {
		return true;
	}

	public abstract void init();

	public void bindListener() {
	}

	public void requestSuccess(GData data) {
	}

	public void requestFail(GData data) {
	}

	@Override
	public void onClick(View v) {
	}

	public void setOnClick(View... views) {
		for (View view : views) {
			if (view != null) {
				view.setOnClickListener(this);
			}
		}
	}

	public Activity getActivity() {
		return this;
	}

	public void showToastForStr(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}
}
