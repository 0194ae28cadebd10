/*
 * Rating dialog built entirely in code. The Builder stores every option in a Bundle that becomes
 * the fragment's arguments; onCreateDialog reads them back and draws a coloured header with
 * optional icon, share and close controls, and a body with five whole stars and an OK button. OK
 * sends four or five stars to the store page and marks the app rated in RateMeDialogTimer; lower
 * ratings go to an email feedback panel when an address was set, or end at once. Every exit goes
 * through finish, which reports the action and star count, then dismisses.
 */
package com.calrovio.sweety.candy.selfie.customlibs.rateme;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class RateMeDialog extends DialogFragment {

    /**
     * Argument keys; Builder writes and onCreateDialog reads with these same names.
     */
    private static final String KEY_PACKAGE = "package";
    private static final String KEY_APP_NAME = "app_name";
    private static final String KEY_HEADER_COLOR = "header_color";
    private static final String KEY_BODY_COLOR = "body_color";
    private static final String KEY_TEXT_COLOR = "text_color";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_ICON = "icon";
    private static final String KEY_SHOW_SHARE = "show_share";
    private static final String KEY_SHOW_OK = "show_ok";
    private static final String KEY_LISTENER = "listener";
    private static final String KEY_PRESSED_COLOR = "pressed_color";

    private String appPackageName;
    private String appName;
    private String email;
    /**
     * headerColor, textColor and pressedColor are read by text and button, so onCreateDialog fills
     * them before building any view.
     */
    private int headerColor;
    private int textColor;
    private int pressedColor;
    /**
     * Must be set through the Builder: finish and onCancel call it without a null check.
     */
    private OnRatingListener listener;
    private LinearLayout body;
    /**
     * Kept after showFeedback clears the body, so the star count is still reported after the stars
     * leave the screen.
     */
    private RatingBar ratingBar;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Options live in the arguments rather than fields so they are restored when the system
        // recreates the fragment.
        Bundle args = getArguments();
        appPackageName = args.getString(KEY_PACKAGE);
        appName = args.getString(KEY_APP_NAME);
        email = args.getString(KEY_EMAIL);
        // Defaults when the Builder set nothing: dark grey header, black text, light grey pressed
        // buttons; the body defaults to white further down.
        headerColor = args.getInt(KEY_HEADER_COLOR, Color.DKGRAY);
        textColor = args.getInt(KEY_TEXT_COLOR, Color.BLACK);
        pressedColor = args.getInt(KEY_PRESSED_COLOR, Color.LTGRAY);
        // putParcelable only accepts a Parcelable, so any OnRatingListener passed to the Builder
        // is one.
        listener = args.getParcelable(KEY_LISTENER);

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout header = new LinearLayout(getActivity());
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setBackgroundColor(headerColor);
        header.setPadding(dp(8), dp(8), dp(8), dp(8));
        // A missing icon reads as 0, and then no icon view is added.
        if (args.getInt(KEY_ICON) != 0) {
            ImageView icon = new ImageView(getActivity());
            icon.setImageResource(args.getInt(KEY_ICON));
            icon.setContentDescription(appName);
            header.addView(icon, new LinearLayout.LayoutParams(dp(48), dp(48)));
        }
        TextView title = new TextView(getActivity());
        title.setText(appName);
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setPadding(dp(8), 0, dp(8), 0);
        // Zero width with weight 1 lets the title take all space left over, pushing the share and
        // close controls to the right end.
        header.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // Off unless setShowShareButton(true) was called.
        if (args.getBoolean(KEY_SHOW_SHARE)) {
            ImageButton share = headerButton(android.R.drawable.ic_menu_share, "Share");
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent send = new Intent(Intent.ACTION_SEND);
                    send.setType("text/plain");
                    // The shared text is the app name plus a store page link built from the
                    // package name.
                    send.putExtra(Intent.EXTRA_TEXT, appName + ": https://play.google.com/store/apps/details?id=" + appPackageName);
                    open(Intent.createChooser(send, "Share " + appName));
                    // Reported as shared once the chooser is launched, even if the user then backs
                    // out of it.
                    finish(OnRatingListener.RatingAction.SHARED_APP);
                }
            });
            header.addView(share);
        }
        ImageButton close = headerButton(android.R.drawable.ic_menu_close_clear_cancel, "Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(OnRatingListener.RatingAction.DISMISSED_WITH_CROSS);
            }
        });
        header.addView(close);
        root.addView(header);

        body = new LinearLayout(getActivity());
        body.setOrientation(LinearLayout.VERTICAL);
        body.setGravity(Gravity.CENTER_HORIZONTAL);
        body.setBackgroundColor(args.getInt(KEY_BODY_COLOR, Color.WHITE));
        body.setPadding(dp(16), dp(16), dp(16), dp(16));
        body.addView(text("How would you rate " + appName + "?"));
        ratingBar = new RatingBar(getActivity());
        // Step size 1 keeps ratings whole, from 0 to 5.
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        ratingBar.setContentDescription("Rating");
        body.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        final Button ok = button("OK");
        // Hidden unless setShowOKButtonByDefault(true); the listener below reveals it once any
        // star is chosen, and nothing hides it again.
        ok.setVisibility(args.getBoolean(KEY_SHOW_OK) ? View.VISIBLE : View.GONE);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                if (rating > 0) {
                    ok.setVisibility(View.VISIBLE);
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 4 or 5 stars count as high; with 3 or fewer, the email address decides between
                // the feedback panel and ending with LOW_RATING.
                if (ratingBar.getRating() >= 4) {
                    open(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    // Runs whether or not a store app opened, since open swallows
                    // ActivityNotFoundException.
                    RateMeDialogTimer.setRated(getActivity());
                    finish(OnRatingListener.RatingAction.HIGH_RATING_WENT_TO_GOOGLE_PLAY);
                } else if (email != null) {
                    showFeedback();
                } else {
                    finish(OnRatingListener.RatingAction.LOW_RATING);
                }
            }
        });
        body.addView(ok);
        root.addView(body);

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Called for back or a tap outside, not for the dismiss() in finish, so each close is
        // reported once.
        listener.onRating(OnRatingListener.RatingAction.DISMISSED_WITH_BACK_OR_CLICK, ratingBar.getRating());
    }

    private void showFeedback() {
        // Replaces the question and stars with an offer to send feedback; the dialog stays open
        // until a button, back or an outside tap closes it.
        body.removeAllViews();
        body.addView(text("Would you like to tell us how we could make " + appName + " better?"));
        LinearLayout buttons = new LinearLayout(getActivity());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button no = button("No");
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(OnRatingListener.RatingAction.LOW_RATING_REFUSED_TO_GIVE_FEEDBACK);
            }
        });
        Button send = button("Send");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI limits the choice to email apps and fills in the
                // address.
                Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
                mail.putExtra(Intent.EXTRA_SUBJECT, appName + " feedback");
                open(mail);
                // Counted as feedback given once the mail app is asked to open, without knowing
                // whether the mail is sent.
                finish(OnRatingListener.RatingAction.LOW_RATING_GAVE_FEEDBACK);
            }
        });
        // Both buttons get zero width and weight 1, so they split the row in halves.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        params.setMargins(dp(4), dp(8), dp(4), 0);
        buttons.addView(no, params);
        buttons.addView(send, params);
        body.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private void finish(OnRatingListener.RatingAction action) {
        // Reads the rating before dismiss tears the dialog down; reported in whole stars, 0 if
        // none chosen.
        listener.onRating(action, ratingBar.getRating());
        dismiss();
    }

    /**
     * Launch failures are ignored so the caller's finish still runs and the dialog closes.
     */
    private void open(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app can handle it (e.g. no store app): carry on
        }
    }

    private TextView text(String value) {
        TextView view = new TextView(getActivity());
        view.setText(value);
        view.setTextColor(textColor);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private Button button(String label) {
        Button button = new Button(getActivity());
        button.setText(label);
        button.setTextColor(Color.WHITE);
        // Order matters: a StateListDrawable uses the first matching state, and the empty set
        // matches everything, so the pressed colour must be added first.
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        background.addState(new int[]{}, new ColorDrawable(headerColor));
        button.setBackground(background);
        return button;
    }

    private ImageButton headerButton(int drawable, String description) {
        ImageButton button = new ImageButton(getActivity());
        button.setImageResource(drawable);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setContentDescription(description);
        return button;
    }

    private int dp(int value) {
        // Converts dp to pixels, truncating: at density 1.5, dp(8) is 12 and dp(48) is 72.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /**
     * Collects options into a Bundle; unset options fall back to the defaults in onCreateDialog.
     */
    public static class Builder {

        private final Bundle args = new Bundle();

        public Builder(String appPackageName, String appName) {
            args.putString(KEY_PACKAGE, appPackageName);
            args.putString(KEY_APP_NAME, appName);
        }

        public Builder setHeaderBackgroundColor(int color) {
            args.putInt(KEY_HEADER_COLOR, color);
            return this;
        }

        public Builder setBodyBackgroundColor(int color) {
            args.putInt(KEY_BODY_COLOR, color);
            return this;
        }

        public Builder setBodyTextColor(int color) {
            args.putInt(KEY_TEXT_COLOR, color);
            return this;
        }

        public Builder enableFeedbackByEmail(String email) {
            args.putString(KEY_EMAIL, email);
            return this;
        }

        public Builder showAppIcon(int resId) {
            args.putInt(KEY_ICON, resId);
            return this;
        }

        public Builder setShowShareButton(boolean show) {
            args.putBoolean(KEY_SHOW_SHARE, show);
            return this;
        }

        public Builder setShowOKButtonByDefault(boolean show) {
            args.putBoolean(KEY_SHOW_OK, show);
            return this;
        }

        public Builder setOnRatingListener(OnRatingListener listener) {
            args.putParcelable(KEY_LISTENER, listener);
            return this;
        }

        public Builder setRateButtonPressedBackgroundColor(int color) {
            args.putInt(KEY_PRESSED_COLOR, color);
            return this;
        }

        public RateMeDialog build() {
            RateMeDialog dialog = new RateMeDialog();
            // Copies the bundle, so setters called on this Builder afterwards don't change a
            // dialog already built.
            dialog.setArguments(new Bundle(args));
            return dialog;
        }
    }
}
