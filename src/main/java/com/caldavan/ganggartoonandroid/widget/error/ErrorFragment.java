/*
 * Implements ErrorView by switching the visibility of the progress bar, error layout and content
 * container found under rootView. Each change is also written into an ErrorState. That state and
 * an action message are saved to the fragment's bundle, read back in onCreate, and replayed onto
 * the new view in onViewCreated. rootView must be assigned before any view method runs, because
 * every one of them looks its child views up from it.
 */
package com.caldavan.ganggartoonandroid.widget.error;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.activity.main.MainActivity;
import com.caldavan.ganggartoonandroid.widget.errorstate.ErrorState;
import com.caldavan.ganggartoonandroid.widget.error.view.ErrorView;

public class ErrorFragment extends Fragment implements ErrorView{

	/**
	 * Set at most once, on the first attach or in onCreate. The host must be a MainActivity, or
	 * the cast throws.
	 */
	public MainActivity mainActivity;
	/**
	 * True from onAttach until onDetach.
	 */
	public boolean attached;
	protected View rootView;
	private ErrorState errorState;
	/**
	 * Holds the retry string by default, and is carried through the bundle under the
	 * "ActionMessage" key.
	 */
	private String actionMessage;
	/**
	 * Rebuilt as a non-cancelable dialog each time onCreate runs.
	 */
	private ProgressDialog progressDialog;

	// Shows the error layout again if it was visible before the view was recreated
	private void restoreErrorLayout() {
		// The null check covers a bundle that held no "ErrorStateDao" entry.
		if(errorState != null && errorState.getErrorShown()) {
			hideContent();
			showErrorLayout();
			// Each setter also writes back into errorState, so after being shown again the state
			// still holds the same values; an action text never set is the retry text.
			setErrorText(errorState.getErrorTextRes());
			setErrorImage(errorState.getErrorImageRes());
			setActionText(errorState.getActionTextRes() != 0 ? errorState.getActionTextRes() : R.string.action_tap_to_retry);
		}
	}

	private void restoreState(Bundle state) {
		// These keys must match the ones written in onSaveInstanceState.
		errorState = state.getParcelable("ErrorStateDao");
		actionMessage = state.getString("ActionMessage");
	}

	@Override
	public void hideProgress() {
		rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
	}

	@Override
	public void setActionText(int res) {
		((TextView) rootView.findViewById(R.id.txt_action)).setText(res);
		// errorState is non-null only after onCreate has either created it or restored it. Calling
		// a setter earlier throws.
		errorState.setActionTextRes(res);
	}

	@Override
	public void setErrorImage(int res) {
		((ImageView) rootView.findViewById(R.id.img_error)).setImageResource(res);
		errorState.setErrorImageRes(res);
	}

	@Override
	public void setErrorText(int res) {
		((TextView) rootView.findViewById(R.id.txt_error)).setText(res);
		errorState.setErrorTextRes(res);
	}

	@Override
	public void showProgress() {
		rootView.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
	}

	public Activity getHostActivity() {
		return this.getActivity();
	}

	@Override
	public void onAttach(Activity activity) {
		attached = true;
		super.onAttach(activity);
		// A mainActivity that is already set is kept, so a later attach never replaces it.
		if(mainActivity == null) {
			mainActivity = (MainActivity) activity;
		}
	}

	@Override
	public void onAttach(Context context) {
		attached = true;
		super.onAttach(context);
		if(mainActivity == null) {
			if(context instanceof Activity) {
				mainActivity = (MainActivity) context;
			}else{
				// A non-Activity context leaves the field null.
				mainActivity = null;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(mainActivity == null) {
			mainActivity = (MainActivity) getActivity();
		}
		// A fresh start gets empty defaults, while a recreation takes the saved values through
		// restoreState further down.
		if(savedInstanceState == null) {
			errorState = new ErrorState();
			actionMessage = getString(R.string.action_tap_to_retry);
		}
		progressDialog = new ProgressDialog(getContext());
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.please_wait));
		if(savedInstanceState != null) {
			restoreState(savedInstanceState);
		}
	}

	@Override
	public void onDetach() {
		attached = false;
		super.onDetach();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("ErrorStateDao", errorState);
		outState.putString("ActionMessage", actionMessage);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// This runs after onCreate has restored errorState, so the saved error screen can be
		// reapplied to the new view.
		restoreErrorLayout();
	}

	@Override
	public void hideErrorLayout() {
		rootView.findViewById(R.id.layout_error).setVisibility(View.GONE);
	}

	@Override
	public void showErrorLayout() {
		rootView.findViewById(R.id.layout_error).setVisibility(View.VISIBLE);
		// The visibility is recorded so that restoreErrorLayout can show the error again after
		// recreation.
		errorState.setErrorShown(true);
	}

	@Override
	public void hideContent() {
		rootView.findViewById(R.id.contentContainer).setVisibility(View.GONE);
	}

	@Override
	public void showContent() {
		rootView.findViewById(R.id.contentContainer).setVisibility(View.VISIBLE);
		// This clears the shown flag but leaves the error layout's visibility unchanged.
		errorState.setErrorShown(false);
	}
}
