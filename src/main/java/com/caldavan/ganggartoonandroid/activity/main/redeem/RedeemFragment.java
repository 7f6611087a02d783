/*
 * Shows a promotion-code form, checks that the code is 16 characters long and passes it to a
 * RedeemPresenter, which reports back through showSuccess or showMessage. On success, the host
 * activity reloads its data and an info dialog confirms the result. Pressing OK clears the field
 * and navigates back. The back icon also uses the host activity's back handling.
 */
package com.caldavan.ganggartoonandroid.activity.main.redeem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.e.InfoDialog;
import com.caldavan.ganggartoonandroid.widget.error.ErrorFragment;

public class RedeemFragment extends ErrorFragment implements RedeemContract.View {

    LinearLayout container;

    ImageView backButton;

    EditText promotionInput;

    LinearLayout confirmButton;

    private RedeemContract.Presenter presenter;

    /**
     * Builds the presenter with this fragment as its view. The Bundle argument is not read.
     */
    private void createPresenter(Bundle savedInstanceState) {
        presenter = new RedeemPresenter(this, getContext());
    }

    public static RedeemFragment newInstance() {
        RedeemFragment fragment = new RedeemFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createPresenter(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_redeem, container, false);
        initViews(rootView, savedInstanceState);
        createPresenter(savedInstanceState);
        return rootView;
    }

    /**
     * Looks up the four views by id under the given inflated root and wires the back and confirm
     * clicks, so it must run after inflation.
     */
    private void initViews(View view, Bundle savedInstanceState) {

        container = view.findViewById(R.id.fragment_redeem_li);
        backButton = view.findViewById(R.id.fragment_redeem_iv_back);
        promotionInput = view.findViewById(R.id.fragment_redeem_edt_promotion);
        confirmButton = view.findViewById(R.id.fragment_redeem_btn_confirm);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.onBackPressed();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // promotion codes must be exactly 16 characters
                if (promotionInput.getText().toString().length() != 16) {
                    showMessage("กรุณากดรหัสโปรโมชั่นให้ครบ 16 หลัก");

                } else {
                    // The text is sent exactly as typed, with no trimming, so surrounding spaces
                    // count toward the 16 characters checked above.
                    presenter.redeem(promotionInput.getText().toString());
                }
            }
        });
    }


    @Override
    public void showSuccess(String message) {
        // The host reloads before the dialog appears, so the data is refreshed even if OK is never
        // pressed.
        mainActivity.reloadData();
        InfoDialog dialog = new InfoDialog(getActivity());
        dialog.setTitleText(getString(R.string.dialog_success_title));
        dialog.setDescription(message);
        dialog.setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is cleared and the screen is left only after OK is pressed.
                dialog.dismiss();
                promotionInput.setText("");
                mainActivity.onBackPressed();
            }
        });

        dialog.show();
    }

    @Override
    public void showMessage(String message) {
        // Prefixing an empty string turns a null message into the text null instead of passing
        // null to Toast.
        Toast.makeText(getContext(), "" + message, Toast.LENGTH_SHORT).show();
    }
}
