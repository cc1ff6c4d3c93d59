/*
 * Drives the bot template flow through Robolectric activities. The trading bot editor starts the
 * templates list for a result, and that list starts the template editor for a result. Each
 * finished activity's result code and intent are handed back with receiveResult, so the caller
 * reacts as it would on a device. The helpers sign in a user with a given activeLimit value, type
 * into a row's field and end it with Done, and count the laid-out rows of the templates list.
 * Tests that need exchange data start a local exchange server, publish its URL in the
 * exchange.stub.url system property, and undo both in finally.
 */
package com.zalvelio.forbittrex.modules.bots.presentation.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.trade.bot.BotManager;
import app.trade.bot.BotTestKit;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.FirebaseDatabase;
import com.profittrading.forbinanceus.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stubs.exchange.ExchangeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bot templates: the editor (CreateBotTemplatePresenter) saves a template, and the templates screen
 * (BotTemplatesPresenter) lists it among the custom ones (CustomTemplatesRDFragment); the suggested ones
 * (SuggestedTemplatesRDFragment) come from the database stand-in; a chosen one fills the bot editor's operations. The user's templates
 * stay on the device across users, so counts are taken before and after.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateBotTemplateRDActivityTest {

    /**
     * The Robolectric application, used for string lookups, sign-in and the BotManager singleton
     * in every test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test, including failed ones, so no signed-in user carries into the next
     * test; stored templates are not removed here.
     */
    @After
    public void signOut() throws Exception {
        BotTestKit.signOut(context);
    }

    @Test
    public void aTemplateSavedFromTheBotEditorIsListedInTheCustomTemplatesAndFillsTheBotsOperations() {
        // The server is started and its URL published before sign-in and before any activity is
        // built.
        ExchangeServer server = ExchangeServer.start(0);
        System.setProperty("exchange.stub.url", server.url());
        // A limit of 1000 leaves room for one more template, however many the device already
        // holds.
        signInWithBotLimit(1000);
        try {
            // The editor is opened for a virtual bot, as the VIRTUAL_BOT extra set to true asks.
            CreateTradingBotNewRDActivity bot = Robolectric.buildActivity(CreateTradingBotNewRDActivity.class,
                    new Intent(context, CreateTradingBotNewRDActivity.class).putExtra("VIRTUAL_BOT", true)).setup().get();
            // Picking Templates from the add-operation menu starts the templates screen for a
            // result. Its intent is kept in chooser because receiveResult must be given that same
            // intent to route the result back.
            BotTestKit.pickFromPopupMenu(bot.findViewById(R.id.addOperationButton), R.id.templates);
            Intent chooser = shadowOf(bot).getNextStartedActivityForResult().intent;
            BotTemplatesRDActivity templates = Robolectric.buildActivity(BotTemplatesRDActivity.class, chooser).setup().get();
            // Lets the list finish loading, so that before counts the templates already stored.
            BotTestKit.idle();
            int before = customTemplateRows(templates);

            // Adding a template starts the template editor for a result; opened is kept to return
            // its result later.
            shadowOf(templates).clickMenuItem(R.id.add_bot_template);
            Intent opened = shadowOf(templates).getNextStartedActivityForResult().intent;
            CreateBotTemplateRDActivity editor = Robolectric.buildActivity(CreateBotTemplateRDActivity.class, opened).setup().get();
            // the button that adds an operation shows its icon
            assertNotNull(((FloatingActionButton) editor.findViewById(R.id.addOperationButton)).getDrawable());
            // Buy is added first, so row 0 below is the buy and row 1 the sell.
            BotTestKit.pickFromPopupMenu(editor.findViewById(R.id.addOperationButton), R.id.buy);
            BotTestKit.pickFromPopupMenu(editor.findViewById(R.id.addOperationButton), R.id.sell);
            RecyclerView operations = editor.findViewById(R.id.botsRecyclerView);
            // The list is laid out first; without that it may have no child views to count.
            BotTestKit.layOut(operations);
            assertEquals(2, operations.getChildCount());
            View buy = operations.getChildAt(0);
            // the row shows no fields that it never reads: units, trigger price, price, total
            for (int unread : new int[]{R.id.opUnitsValue, R.id.opPricesView, R.id.opTotalView})
                assertFalse(buy.findViewById(unread).isShown());
            // Each value is committed through the keyboard's Done. The bot editor later shows the
            // 6 typed here as "6.0", so the offset comes back formatted as a decimal.
            type(buy, R.id.opTriggerOffsetValue, "0.5");
            type(buy, R.id.opPriceOffsetValue, "6");
            // Saving a template that has operations finishes the editor with RESULT_OK.
            shadowOf(editor).clickMenuItem(R.id.save_new_bot);
            assertTrue(editor.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

            // The templates screen receives RESULT_OK with no data intent, and the idle lets it
            // reload its list.
            shadowOf(templates).receiveResult(opened, Activity.RESULT_OK, null);
            BotTestKit.idle();
            // Exactly one row more than before the save.
            assertEquals(before + 1, customTemplateRows(templates));

            RecyclerView list = templates.findViewById(R.id.templatesRecyclerView);
            // The new template is expected right after the rows counted earlier. For example, with
            // 3 templates stored before, it is row 3.
            list.getChildAt(before).findViewById(R.id.selectButton).performClick();
            assertTrue(templates.isFinishing());
            // The templates screen's own result code and intent are forwarded to the bot editor
            // under the chooser intent.
            shadowOf(bot).receiveResult(chooser, shadowOf(templates).getResultCode(), shadowOf(templates).getResultIntent());
            RecyclerView botOperations = bot.findViewById(R.id.botsRecyclerView);
            BotTestKit.layOut(botOperations);
            // The bot editor had no operations, so both rows come from the template's buy and
            // sell.
            assertEquals(2, botOperations.getChildCount());
            // the bot's buy takes the offsets that the template saved
            assertEquals("0.5", BotTestKit.text(botOperations.getChildAt(0), R.id.opTriggerOffsetValue));
            assertEquals("6.0", BotTestKit.text(botOperations.getChildAt(0), R.id.opPriceOffsetValue));
        } finally {
            // Runs even when an assertion fails, so later tests see neither the property nor a
            // running server.
            System.clearProperty("exchange.stub.url");
            server.stop();
        }
    }

    @Test
    public void aTemplateWithoutOperationsIsNotSaved() {
        // Templates are counted through BotManager's strategy count, before and after the refused
        // save.
        int before = BotManager.getInstance(context).getStrategyCount();
        // Built without an intent, the editor starts with no operations.
        CreateBotTemplateRDActivity editor = Robolectric.buildActivity(CreateBotTemplateRDActivity.class).setup().get();
        shadowOf(editor).clickMenuItem(R.id.save_new_bot);
        BotTestKit.idle();

        // Saving with no operations shows the empty-templates prompt instead of saving.
        assertEquals(context.getString(R.string.bot_custom_templates_empty_create_text), BotTestKit.shownDialogText());
        // The editor stays open and nothing is stored.
        assertFalse(editor.isFinishing());
        assertEquals(before, BotManager.getInstance(context).getStrategyCount());
    }

    @Test
    public void noTemplateIsAddedOnceTheyFillTheBotLimit() {
        // With the limit equal to the number already stored, the templates fill it. For example, 4
        // stored with a limit of 4 leaves no room.
        signInWithBotLimit(BotManager.getInstance(context).getStrategyCount());
        BotTemplatesRDActivity templates = Robolectric.buildActivity(BotTemplatesRDActivity.class).setup().get();
        shadowOf(templates).clickMenuItem(R.id.add_bot_template);
        BotTestKit.idle();

        assertEquals(context.getString(R.string.max_templates_reached_error_text), BotTestKit.shownDialogText());
        // The refusal dialog replaces the start of the template editor.
        assertNull(shadowOf(templates).getNextStartedActivity());
    }

    @Test
    public void aSuggestedTemplatePickedFromTheBotEditorGivesTheBotItsOperations() {
        ExchangeServer server = ExchangeServer.start(0);
        System.setProperty("exchange.stub.url", server.url());
        // A new user is signed in, then a suggested template is written; the idle lets that write
        // land before any screen reads it.
        BotTestKit.signInNewUser(context, new HashMap<>());
        BotTestKit.suggestTemplate(context);
        BotTestKit.idle();
        try {
            CreateTradingBotNewRDActivity editor = Robolectric.buildActivity(CreateTradingBotNewRDActivity.class,
                    new Intent(context, CreateTradingBotNewRDActivity.class).putExtra("VIRTUAL_BOT", true)).setup().get();
            BotTestKit.pickFromPopupMenu(editor.findViewById(R.id.addOperationButton), R.id.templates);
            Intent opened = shadowOf(editor).getNextStartedActivityForResult().intent;
            BotTemplatesRDActivity templates = Robolectric.buildActivity(BotTemplatesRDActivity.class, opened).setup().get();
            View suggested = templates.findViewById(R.id.suggestedTemplatesButton);
            // Being shown is not enough: a positive height means the button was laid out and can
            // take the click.
            assertTrue(suggested.isShown() && suggested.getHeight() > 0);
            suggested.performClick();
            BotTestKit.idle();
            RecyclerView list = templates.findViewById(R.id.templatesRecyclerView);
            BotTestKit.layOut(list);
            // The suggested template written above is the first row.
            assertEquals("Buy then sell", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
            // the first operation, a buy, shows its price but no offset
            assertTrue(list.getChildAt(0).findViewById(R.id.priceValue).isShown());
            assertFalse(list.getChildAt(0).findViewById(R.id.offsetValue).isShown());

            // Selecting the template finishes the templates screen. Its result, forwarded to the
            // editor, gives the bot the template's two operations.
            list.getChildAt(0).findViewById(R.id.selectButton).performClick();
            assertTrue(templates.isFinishing());
            shadowOf(editor).receiveResult(opened, shadowOf(templates).getResultCode(), shadowOf(templates).getResultIntent());
            RecyclerView operations = editor.findViewById(R.id.botsRecyclerView);
            BotTestKit.layOut(operations);
            assertEquals(2, operations.getChildCount());
        } finally {
            // Removes the suggested templates from the database so they do not appear in later
            // tests.
            FirebaseDatabase.getInstance().getReference().child("botTemplates").removeValue();
            System.clearProperty("exchange.stub.url");
            server.stop();
        }
    }

    @Test
    public void theEditorsTitleStandsInItsToolbar() {
        CreateBotTemplateRDActivity editor = Robolectric.buildActivity(CreateBotTemplateRDActivity.class).setup().get();
        // Both rectangles are in screen coordinates, so containment means the title is drawn
        // inside the toolbar. The failure message prints both rectangles.
        Rect toolbar = new Rect(), title = new Rect();
        editor.findViewById(R.id.toolbar).getGlobalVisibleRect(toolbar);
        editor.findViewById(R.id.genericToolbarTitle).getGlobalVisibleRect(title);
        assertEquals(context.getString(R.string.bot_template_activity_title), BotTestKit.text(editor, R.id.genericToolbarTitle));
        assertTrue(title + " outside " + toolbar, toolbar.contains(title));
    }

    /** Types the value in the row's field and ends it with the keyboard's Done. */
    private static void type(View row, int id, String value) {
        // onEditorAction with IME_ACTION_DONE runs the field's editor action listener, if it has
        // one, as a real keyboard's Done would.
        EditText field = row.findViewById(id);
        field.setText(value);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * Only activeLimit is set for the new user; every other sign-in value stays as BotTestKit
     * leaves it.
     */
    private void signInWithBotLimit(int limit) {
        Map<String, Object> values = new HashMap<>();
        values.put("activeLimit", limit);
        BotTestKit.signInNewUser(context, values);
    }

    /** The rows the custom templates list shows. */
    private static int customTemplateRows(BotTemplatesRDActivity templates) {
        // Counts the list's child views after a layout pass, so only rows laid out in its viewport
        // are counted.
        RecyclerView list = templates.findViewById(R.id.templatesRecyclerView);
        BotTestKit.layOut(list);
        return list.getChildCount();
    }
}
