/*
 * Checks rules of the exchange layer against the stub server. It covers the encode and decode
 * round trip, and how sendRequestObject turns a reply into data, an error message or an
 * ApplicationException. It also covers fetching a file whose URL holds a space, how HandlerClass
 * dispatches results and exceptions, PartList's difference of two lists, and the SQL the ThisWeek
 * filter produces. Routes are registered with server.on before any request uses them.
 */
package com.quavemex.stateorgans.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.quavemex.stateorgans.StubTestBase;
import com.quavemex.stateorgans.entity.T_Attachment;
import com.quavemex.stateorgans.exchange.factory.HttpConstants;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.stub.StubServer;
import com.quavemex.util.PartList;
import com.quavemex.util.comparetypes.CompareTypeHelperFactory;
import com.quavemex.util.comparetypes.DateTimeHelper;
import com.quavemex.util.exception.ApplicationException;
import com.quavemex.util.handle.HandlerClass;
import com.quavemex.util.handle.IHandle;
import com.quavemex.util.litequery.BaseQueryCommand;
import com.quavemex.util.litequery.LiteField;
import com.quavemex.util.litequery.LiteFilter;
import com.quavemex.util.queryparam.CompareTypeEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ExchangeRulesTest extends StubTestBase {

	@Test
	public void baseEncodeRoundTrips() {
		// The inputs include digits, a phone-like number, and non-ASCII text mixed with the
		// symbols + / =.
		for (String s : new String[] { "123456", "13800000001", "党员办公 a+b/c=" })
			assertEquals(s, ComExchange.BaseDeCode(ComExchange.BaseEncode(s)));
		// The encoded form must not contain the plain text.
		assertFalse(ComExchange.BaseEncode("123456").contains("123456"));
	}

	@Test
	public void envelopeGivesDataErrorMessageOrException() throws Exception {
		// Echo answers with the request's v field, so a successful reply's data is exactly what
		// was sent.
		server.on("/RulesTest/Echo", r -> r.json().getAsJsonObject().get("v").getAsString());
		// Fail makes the stub answer with a failed state and this message. Raw sends a body that
		// is not JSON.
		server.on("/RulesTest/Fail", r -> new StubServer.Fail("没有权限"));
		server.on("/RulesTest/Text", r -> new StubServer.Raw("plain text"));
		ComExchange ex = app.customQxtExchange;

		Resp<String> ok = ex.sendRequestObject("{\"v\":\"好\"}", "/RulesTest/Echo", "POST", String.class);
		assertTrue(ok.getState());
		assertEquals("好", ok.getData());

		Resp<String> no = ex.sendRequestObject("{}", "/RulesTest/Fail", "POST", String.class);
		assertFalse(no.getState());
		assertEquals("没有权限", no.getErrorMessage());

		// A non-JSON body is raised as an ApplicationException carrying that message, not returned
		// as a Resp.
		assertThrowsMessage(ex, "/RulesTest/Text", "返回结果数据不是Json格式");
		// an HTTP error keeps its own message instead of the generic failure
		assertThrowsMessage(ex, "/RulesTest/Missing", HttpConstants.HTTP_NOT_FOUND);
	}

	/**
	 * Passes only if the call throws ApplicationException with a message starting with the
	 * expected text. startsWith allows detail to be appended after it.
	 */
	private static void assertThrowsMessage(ComExchange ex, String fn, String message) {
		try {
			ex.sendRequestObject("{}", fn, "POST", String.class);
			fail("no exception for " + fn);
		} catch (ApplicationException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith(message));
		}
	}

	@Test
	public void attachmentWhoseNameHasASpaceIsFound() throws Exception {
		server.on("/UploadFiles/会议 通知.txt", r -> new StubServer.Raw("通知"));
		// Gives the external storage directory reported block counts, so free-space queries on it
		// return nonzero values.
		org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		// The URL keeps its space unescaped. got[0] is the HTTP status and got[1] is the body
		// stream, which must be closed.
		Object[] got = app.customQxtExchange.getImageStream(server.base() + "/UploadFiles/会议 通知.txt");
		assertEquals(200, got[0]);
		((java.io.InputStream) got[1]).close();
	}

	@Test
	public void handlerClassRoutesResultsAndExceptionsToTheMainThread() {
		final List<String> calls = new ArrayList<String>();
		// Each callback is recorded as text. The done entry also records whether it ran on the
		// main looper.
		IHandle handle = new IHandle() {
			public void doHandlePrepare(String action) {
				calls.add("prepare " + action);
			}

			public Object doHandle(String action) throws ApplicationException {
				if ("bad".equals(action))
					throw new ApplicationException("出错了");
				// For "good" the result is its length, 4, which is why the expected entry reads
				// "done good 4 true".
				return action.length();
			}

			public void handleDone(String action, Object obj) {
				calls.add("done " + action + " " + obj + " " + (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()));
			}

			public void handleException(String action, ApplicationException e) {
				calls.add("exception " + action + " " + e.getMessage());
			}
		};
		new HandlerClass("good").doHandle(handle);
		new HandlerClass("bad").doHandle(handle);
		// Two prepare entries plus one done entry and one exception entry make four.
		waitFor(() -> calls.size() == 4);
		assertTrue(calls.contains("done good 4 true"));
		assertTrue(calls.contains("exception bad 出错了"));
	}

	@Test
	public void differentListOfAnEmptyPartIsTheWholeList() {
		T_Attachment a = new T_Attachment(), b = new T_Attachment();
		a.setFileName("a.doc");
		b.setFileName("b.doc");
		List<T_Attachment> all = Arrays.asList(a, b);
		// Items are matched by FileName. An empty part leaves every item different, so the whole
		// list comes back. A part holding a leaves only b.
		assertEquals(all, PartList.getDifferentList(new ArrayList<T_Attachment>(), all, "FileName", T_Attachment.class));
		assertEquals(Arrays.asList(b), PartList.getDifferentList(Arrays.asList(a), all, "FileName", T_Attachment.class));
	}

	@Test
	public void thisWeekIncludesToday() {
		LiteField field = new LiteField("d");
		field.tableAlias = "t";
		// ThisWeek compares against the current week and takes no value, so the value is null.
		LiteFilter week = new LiteFilter(field, CompareTypeEnum.ThisWeek, null);
		StringBuilder sb = new StringBuilder();
		// The filter is rendered twice: once into a StringBuilder as inline SQL, and once into a
		// query command that uses ? parameters.
		CompareTypeHelperFactory.ToSql(week, sb);
		BaseQueryCommand cmd = new BaseQueryCommand(null, 0) {};
		CompareTypeHelperFactory.ToSql(week, cmd);
		SQLiteDatabase db = app.dbHelper.getSqliteDataBase();
		// The subquery yields one row with column d set to the local time now, under alias t to
		// match field.tableAlias. A count of 1 means the filter accepts today.
		assertEquals(1, DatabaseUtils.longForQuery(db, "select count(*) from (select datetime('now','localtime') d) t where" + sb, null));
		// The parameterised form gets the current time from DateTimeHelper.getNow() through the
		// single ? placeholder.
		assertEquals(1, DatabaseUtils.longForQuery(db, "select count(*) from (select ? d) t where " + cmd.Command(),
				new String[] { DateTimeHelper.getNow() }));
	}
}
