/*
 * Shows a dialog with Russian-language usage instructions for the player controls, rendered from
 * an HTML string with inline button icons. onCreateView sets the title, inflates the layout and
 * wires the close button to this fragment; onViewCreated then fills the text view once the view
 * exists. The inner ImageGetter turns each img src in the HTML into a drawable. Clicking close
 * dismisses the dialog, and dismissal and cancellation are logged after the base class handles
 * them.
 */
package ua.wellefen.svlavra.svlavra_audio;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class Instruction extends DialogFragment implements View.OnClickListener {
    /**
     * Same tag string that Timetable logs with, so both dialogs' messages can be filtered
     * together.
     */
    final String LOG_TAG = "myLogs";
    TextView instructionTextView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getDialog() is only non-null when the fragment is shown as a dialog, so showing it any
        // other way would fail here.
        getDialog().setTitle("Инструкция");
        View view = inflater.inflate(R.layout.instruction, null);
        View btnClose = view.findViewById(R.id.instructionBtnClose);
        btnClose.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        instructionTextView = view.findViewById(R.id.instructionTextView);
        // Html.fromHtml calls the ImageGetter once per img tag to resolve play, pause and reload
        // to icons; the trailing null means no custom tag handler is used.
        instructionTextView.setText(Html.fromHtml("<html>" +
                "<p style=\"font-size: 36pt;\">" +
                "- При запуске приложения трансляция начнет загружаться автоматически и при успешном окончании появится слово &#34;Online&#34;." +
                " При возникновении ошибки подключения к интернету или при временной недоступности трансляции в данный момент появится сообщение &#34;Трансляция недоступна или нет доступа к сети&#34;." +
                "</p>" +
                "<p style=\"font-size: 3pt;\">" +
                "- Для начала воспроизведения необходимо нажать на кнопку Play <img src=\"play\">." +
                "</p>" +
                "<p>" + "- Для паузы необходимо нажать Pause <img src=\"pause\"> (появляется вместо кнопки Play <img src=\"play\"> после ее нажатия)." + "</p>" +
                "<p>" + "- Для того, чтобы перезагрузить трансляцию необходимо поставить на паузу и нажать кнопку&nbsp;&nbsp;Reload <img style=\"vertical-align: top;\" src=\"reload\">." + "</p>" +
                "<p>" + "- Для изменения величины громкости необходимо передвинуть ползунок громкости (вправо для увеличения громкости, влево — чтобы сделать тише)." + "</p>" +
                "<p>" + "- Для получения доступа к программе в свернутом режиме необходимо выдвинуть шторку,  нажать на &#34;Онлайн аудио-трансляция&#34;, и откроется окно программы." + "</p>" +
                "<p>" + "- Для автоматичекого запуска воспроизведения необходимо поставить галочку в пункте меню." + "</p>" +
                "</html>", new ImageGetter(), null));
        instructionTextView.setMovementMethod(new ScrollingMovementMethod());
        instructionTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Focusing the text view and keeping the soft keyboard hidden stops the keyboard from
        // appearing when the dialog opens.
        instructionTextView.requestFocus();
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onClick(View v) {
        // The cast requires the clicked view to be a Button; any other view type would throw
        // ClassCastException.
        Log.d(LOG_TAG, "Instruction: " + ((Button) v).getText());
        dismiss();
    }

    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.d(LOG_TAG, "Instruction: onDismiss");
    }

    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        Log.d(LOG_TAG, "Instruction: onCancel");
    }

    // Supplies the button icons referenced by <img> tags in the instruction text
    private class ImageGetter implements Html.ImageGetter {
        /**
         * Any src other than the three known names returns null before resources are touched, so
         * no drawable is made for it.
         */
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            int drawableId = 0;
            if (source.equals("play"))
                drawableId = R.drawable.play_button;
            else if (source.equals("pause"))
                drawableId = R.drawable.pause_button;
            else if (source.equals("reload"))
                drawableId = R.drawable.refresh_new;
            else
                return null;
            drawable = getResources().getDrawable(drawableId);
            // Bounds run from -10 to 35 on both axes, giving a 45 by 45 pixel icon shifted 10
            // pixels left and up from its place in the line.
            drawable.setBounds(-10, -10, 35, 35);
            return drawable;
        }
    }
}
