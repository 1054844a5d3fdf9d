/*
 * Shows a dialog with the daily schedule of church services, rendered from HTML with a bold
 * heading, paragraphs and a link to more details. Its flow matches Instruction: onCreateView sets
 * the title, inflates the layout and wires the close button, onViewCreated fills the text view,
 * and onClick dismisses the dialog. Dismissal and cancellation are logged after the base class
 * runs. Unlike Instruction it passes no ImageGetter, since this markup has no img tags.
 */
package ua.wellefen.svlavra.svlavra_audio;

import android.app.DialogFragment;
import android.content.DialogInterface;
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

public class Timetable extends DialogFragment implements View.OnClickListener {
    final String LOG_TAG = "myLogs";
    TextView timetableTextView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getDialog() is only non-null when the fragment is shown as a dialog, so the fragment
        // must be opened that way.
        getDialog().setTitle("Расписание богослужений");
        View view = inflater.inflate(R.layout.timetable, null);
        View btnClose = view.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        timetableTextView = view.findViewById(R.id.timetableTextView);
        // Html.fromHtml treats the newline inside the Saturday paragraph as plain whitespace, so
        // only the p tags split the text into paragraphs.
        timetableTextView.setText
                (Html.fromHtml
                        ("<b>Ежедневно в Святогорской обители совершается полный круг богослужений.</b>" +
                                "<p>" +
                                "17:00 — начало вечернего богослужения." +
                                "</p>" +
                                "<p>" +
                                "6:00 — читаются утренние молитвы и Полунощница." +
                                "</p>" +
                                "<p>" +
                                "После Полунощницы в 7:00 служится соборный молебен с акафистом почитаемым святым:" +
                                "</p>" +
                                "<p>&#9632; Вторник — святителю Николаю Чудотворцу</p>" +
                                "<p>&#9632; Среда — Божией Матери (Покрову и Успению попеременно)</p>" +
                                "<p>&#9632; Четверг — преподобному Иоанну Затворнику</p>" +
                                "<p>" +
                                "Ежедневно в обители совершается Божественная литургия." +
                                "</p>" +
                                "<p>" +
                                "Каждую субботу в 7:00 служится панихида по усопшим.\n" +
                                "В воскресные дни (кроме дней, когда совершается Всенощное бдение), в 17:00 перед чудотворной Святогорской иконой Божией Матери служится параклисис (канон и акафист Пресвятой Богородице нараспев)." +
                                "</p>" +
                                "<a href=\"http://svlavra.wellefen.ua/category/raspisanie-bogosluzhenij\">Детальная информация о расписании богослужений</a>"));

        timetableTextView.setMovementMethod(new ScrollingMovementMethod());
        // LinkMovementMethod, set after the scrolling method, is the one left in effect; it makes
        // the anchor tappable and still lets the long text scroll.
        timetableTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Focusing the text view and keeping the soft keyboard hidden stops the keyboard from
        // appearing when the dialog opens.
        timetableTextView.requestFocus();
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onClick(View v) {
        // The cast requires the close view to be a Button, otherwise ClassCastException is thrown
        // before dismiss runs.
        Log.d(LOG_TAG, "Dialog 1: " + ((Button) v).getText());
        dismiss();
    }

    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.d(LOG_TAG, "Dialog 1: onDismiss");
    }

    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        Log.d(LOG_TAG, "Dialog 1: onCancel");
    }
}
