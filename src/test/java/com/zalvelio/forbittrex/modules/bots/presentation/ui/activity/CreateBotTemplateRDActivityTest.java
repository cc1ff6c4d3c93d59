package com.zalvelio.forbittrex.modules.bots.presentation.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.trade.bot.BotManager;
import app.trade.bot.BotTestKit;

import com.profittrading.forbinanceus.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bot templates: the editor (CreateBotTemplatePresenter) saves a template, and the templates screen
 * (BotTemplatesPresenter) lists it among the custom ones (CustomTemplatesRDFragment). The user's templates
 * stay on the device across users, so counts are taken before and after.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateBotTemplateRDActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void signOut() throws Exception {
        BotTestKit.signOut(context);
    }

    @Test
    public void aSavedTemplateIsListedInTheCustomTemplates() {
        signInWithBotLimit(1000);
        BotTemplatesRDActivity templates = Robolectric.buildActivity(BotTemplatesRDActivity.class).setup().get();
        BotTestKit.idle();
        int before = customTemplateRows(templates);

        shadowOf(templates).clickMenuItem(R.id.add_bot_template);
        Intent opened = shadowOf(templates).getNextStartedActivityForResult().intent;
        CreateBotTemplateRDActivity editor = Robolectric.buildActivity(CreateBotTemplateRDActivity.class, opened).setup().get();
        BotTestKit.pickFromPopupMenu(editor.findViewById(R.id.addOperationButton), R.id.buy);
        BotTestKit.pickFromPopupMenu(editor.findViewById(R.id.addOperationButton), R.id.sell);
        RecyclerView operations = editor.findViewById(R.id.botsRecyclerView);
        BotTestKit.layOut(operations);
        assertEquals(2, operations.getChildCount());
        shadowOf(editor).clickMenuItem(R.id.save_new_bot);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        shadowOf(templates).receiveResult(opened, Activity.RESULT_OK, null);
        BotTestKit.idle();
        assertEquals(before + 1, customTemplateRows(templates));
    }

    @Test
    public void aTemplateWithoutOperationsIsNotSaved() {
        int before = BotManager.getInstance(context).getStrategyCount();
        CreateBotTemplateRDActivity editor = Robolectric.buildActivity(CreateBotTemplateRDActivity.class).setup().get();
        shadowOf(editor).clickMenuItem(R.id.save_new_bot);
        BotTestKit.idle();

        assertEquals(context.getString(R.string.bot_custom_templates_empty_create_text), BotTestKit.shownDialogText());
        assertFalse(editor.isFinishing());
        assertEquals(before, BotManager.getInstance(context).getStrategyCount());
    }

    @Test
    public void noTemplateIsAddedOnceTheyFillTheBotLimit() {
        signInWithBotLimit(BotManager.getInstance(context).getStrategyCount());
        BotTemplatesRDActivity templates = Robolectric.buildActivity(BotTemplatesRDActivity.class).setup().get();
        shadowOf(templates).clickMenuItem(R.id.add_bot_template);
        BotTestKit.idle();

        assertEquals(context.getString(R.string.max_templates_reached_error_text), BotTestKit.shownDialogText());
        assertNull(shadowOf(templates).getNextStartedActivity());
    }

    private void signInWithBotLimit(int limit) {
        Map<String, Object> values = new HashMap<>();
        values.put("activeLimit", limit);
        BotTestKit.signInNewUser(context, values);
    }

    /** The rows the custom templates list shows. */
    private static int customTemplateRows(BotTemplatesRDActivity templates) {
        RecyclerView list = templates.findViewById(R.id.templatesRecyclerView);
        BotTestKit.layOut(list);
        return list.getChildCount();
    }
}
