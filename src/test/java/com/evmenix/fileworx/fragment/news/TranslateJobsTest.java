package com.evmenix.fileworx.fragment.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.evmenix.fileworx.AppDriver;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.TestServer;
import com.evmenix.fileworx.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job F1 (C20 on a phone): the original item and its languages, and translate through the server. */
@RunWith(RobolectricTestRunner.class)
public class TranslateJobsTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        main = AppDriver.loginToMain("user", "pass123");
    }

    private TranslateFragment translated() {
        TranslateFragment translate = (TranslateFragment) ComposeDriver.openTask(main, new TranslateFragment(), "3006",
                main.getString(R.string.cntrl_translate), "1_11");
        EditText title = translate.getView().findViewById(R.id.fragment_translate_tv_title);
        TestServer.waitFor(() -> title.getText().length() > 0);
        assertEquals("Central bank keeps rates unchanged", title.getText().toString());
        translate.getView().findViewById(R.id.fragment_transalte_iv_translate).performClick();
        TestServer.waitFor(() -> translate.getView().findViewById(R.id.fragment_translate_btnTranslate).getVisibility() == View.VISIBLE);
        return translate;
    }

    @Test
    public void theOriginalShowsWithItsLanguagesAndTranslateCallsTheServer() {
        TranslateFragment translate = translated();
        assertTrue(AppDriver.visibleTexts(translate.getView()).toString(), AppDriver.visibleTexts(translate.getView()).contains("English"));
        assertTrue(main.getPerformTranslateModel().getTranslatedTitle().endsWith("Central bank keeps rates unchanged"));
    }
}
