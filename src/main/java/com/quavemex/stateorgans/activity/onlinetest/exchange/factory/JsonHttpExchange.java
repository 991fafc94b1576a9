/*
 * Sends HTTP requests to a JSON backend and turns the replies into Resp or RespTest objects, or
 * streams them to a RowDeserializer. Most public exchange methods serialise their input with Gson
 * (a String passes through unchanged), fill an ExchangeParameter with base URL, function name and
 * body, and call doExchange. doExchange asks getHttpconnect for a connection, which is a multipart
 * POST when Method is exactly "POST" and a GET carrying the body as a query string otherwise, then
 * reads the whole reply on status 200 and maps other statuses and network errors to
 * ApplicationException. The exchange overloads returning Resp expect an envelope with a boolean
 * State, a Data string on success and an ErrorMessage on failure. The shared instance from
 * getInstance holds the cookie, sent on GET only, and the base URLs that setConnectUrl changes for
 * the methods reading connectUrl; the rest use ComConstants.TESTIPADDRESS or a passed address.
 */
package com.quavemex.stateorgans.activity.onlinetest.exchange.factory;

import android.util.Log;

import com.quavemex.stateorgans.activity.onlinetest.exchange.RespTest;
import com.quavemex.stateorgans.table.NativeOperatorTable;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.util.ExchangeParameter;
import com.quavemex.util.RowDeserializer;
import com.quavemex.util.constants.ComConstants;
import com.quavemex.util.exception.ApplicationException;
import com.quavemex.util.log.FileLog;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHttpExchange implements ControlExchangeInterface {

    /**
     * Multipart separator written between the form parts in post and also declared in its
     * Content-Type header; the two uses must stay the same string or the server cannot split the
     * body.
     */
    private static final String BOUNDARY = "----WebKitFormBoundaryTtOX2nmBWezbgIzy";
    /**
     * The one instance handed out by getInstance, so its cookie and URL fields are shared by every
     * caller that obtains it there.
     */
    private static JsonHttpExchange gsonTemplate = null;
    // 定义超时时长（毫秒）
    private final int timeOut = 1000 * 30;
    /**
     * Read timeout of 30000 ms for most functions. /ApiCommon/QueryBaseEntityList reads for 240000
     * ms instead, and /LoginApi/OAUserLogin on POST halves timeOut to 15000 ms for both connect
     * and read.
     */
    private final int readtimeOut = 1000 * 30;
    /**
     * Session cookie stored by setCookie; get adds it as a Cookie header, post never sends it, and
     * null means no header at all.
     */
    public String cookie = null;
    /**
     * Base URL for the entity-class exchange, getAttachMentInputStream, the NativeOperatorTable
     * exchange and the TemplateID exchange; setConnectUrl replaces it. The function name is
     * concatenated to it with nothing inserted between them.
     */
    public String connectUrl = ComConstants.TESTIPADDRESS;
    /**
     * Used only when the entity-class exchange is called with "Login" or "GetIdentitys";
     * setConnectUrl does not change it.
     */
    public String connectUrlLogin = ComConstants.TESTIPADDRESS;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static JsonHttpExchange getInstance() {
        if (gsonTemplate == null) {
            gsonTemplate = new JsonHttpExchange();

        }
        return gsonTemplate;
    }

    /**
     * Calls one function by name and unwraps the State/Data/ErrorMessage envelope into a Resp.
     * entityNameClass must be non-null because its simple name is read for entityName. Method is
     * never assigned here, so the HTTP verb follows the value ExchangeParameter starts with;
     * getHttpconnect picks POST only for the exact string "POST".
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> com.quavemex.stateorgans.table.Resp<T> exchange(Object src, int timeout, String callMethodName, Class<T> clazz, Class<?> entityNameClass) throws ApplicationException {
        com.quavemex.stateorgans.table.Resp<T> resp = new com.quavemex.stateorgans.table.Resp<>();

        String reponseBody = null;
        // Checked before any network work, so a missing result type fails without a request being
        // sent.
        if (clazz == null) {
            throw new ApplicationException("缺少返回类型参数值");
        }
        Gson gson = new Gson();
        String requestBody = null;
        try {
            // A String source is sent as is, so a caller can pass preformatted text such as
            // "a=1&b=2"; any other object becomes Gson JSON. A null source leaves requestBody
            // null, which get turns into a URL with no query string.
            if (src != null) {
                if (src.getClass().equals(java.lang.String.class)) {
                    requestBody = src.toString();
                } else {
                    requestBody = gson.toJson(src);
                }
            }
        } catch (Exception e1) {
            throw new ApplicationException(e1);
        }

        String entityName = entityNameClass.getSimpleName();
        ExchangeParameter exchangeParameter = new ExchangeParameter();
        exchangeParameter.FunctionName = callMethodName;


        // Exact, case-sensitive match on the two login function names; "login" in lower case would
        // go to connectUrl.
        if(("Login".equals(callMethodName))||"GetIdentitys".equals(callMethodName)){
            exchangeParameter.url = connectUrlLogin;
        }else {
            exchangeParameter.url = connectUrl;
        }
        exchangeParameter.requestBody = requestBody;
        exchangeParameter.readerTimeout = timeout;
        exchangeParameter.entityName = entityName;
        try {
            reponseBody = doExchange(exchangeParameter);
        } catch (Exception e) {
            // Every failure from doExchange, including its own ApplicationException, is passed
            // into a new ApplicationException here, so the status or network message arrives one
            // level down.
            throw new ApplicationException(e);

        }
        FileLog.fLogDebug("发送数据：" + callMethodName + "  " + requestBody);
        FileLog.fLogDebug("返回数据：" +reponseBody);

        // An empty body, also produced when doExchange meets a status it does not list such as 201
        // or 403, is reported as HttpConstants.NO_DATA instead of being parsed.
        if (reponseBody == null || reponseBody.equals("")) {
            throw new ApplicationException(HttpConstants.NO_DATA);
        }
        try {
            // The reply must be a JSON object with a boolean State. For example
            // {"State":true,"Data":"[1,2]"} leaves the text [1,2] for the conversion below, while
            // {"State":false,"ErrorMessage":"x"} returns at once with State false, message x and
            // no data. A missing key or non-JSON text raises JSONException, reported as a not-JSON
            // error.
            JSONObject jsonObject = new JSONObject(reponseBody);
            Boolean state = jsonObject.getBoolean("State");
            resp.setState(state);
            if (state) {
                reponseBody = jsonObject.getString("Data");
            } else {
                String err = jsonObject.getString("ErrorMessage");
                resp.setErrorMessage(err);
                return resp;
            }
        } catch (JSONException e2) {
            throw new ApplicationException("返回结果数据不是Json格式:"
                    + e2.getMessage());
        }
        // Comparing the class object lets a String result skip Gson, so the Data text is returned
        // exactly as received; any other class is filled by Gson from that text.
        if (java.lang.String.class == clazz) {
            resp.setData((T) reponseBody);

        } else {
            T object = gson.fromJson(reponseBody, clazz);
            resp.setData(object);
        }
        return resp;
    }

    /**
     * 发送Json数据得到返回结果
     *
     * @param src:        发送数据源的对象
     * @param FunctionName: 功能菜单
     * @param Method:     提交方式
     * @param clazz:      取得返回值类
     */
    @Override
    public <T> com.quavemex.stateorgans.table.Resp<T> exchange(Object src, String FunctionName, String Method, Class<T> clazz)
            throws ApplicationException {
        // Always targets ComConstants.TESTIPADDRESS, so setConnectUrl has no effect here, and the
        // caller's Method chooses POST or GET. OutOfMemoryError from reading or parsing a large
        // reply is also turned into ApplicationException.
        com.quavemex.stateorgans.table.Resp<T> resp = new com.quavemex.stateorgans.table.Resp<>();
        String reponseBody = null;
        if (clazz == null) {
            throw new ApplicationException("缺少返回类型参数值");
        }
        Gson gson = new Gson();
        String requestBody = null;
        try {
            if (src != null) {
                if (src.getClass().equals(java.lang.String.class)) {
                    requestBody = src.toString();
                } else {
                    requestBody = gson.toJson(src);
                }
            }
        } catch (Exception e1) {
            throw new ApplicationException(e1);
        }

        ExchangeParameter exchangeParameter = new ExchangeParameter();
        exchangeParameter.url = ComConstants.TESTIPADDRESS;

        exchangeParameter.FunctionName = FunctionName;

        exchangeParameter.requestBody = requestBody;
        exchangeParameter.Method = Method;

        try {
            reponseBody = doExchange(exchangeParameter);
        } catch (Exception e) {
            throw new ApplicationException(e);
        } catch (OutOfMemoryError e) {
            throw new ApplicationException(e.toString());
        }
        FileLog.fLogDebug("发送数据：" + requestBody);
        FileLog.fLogDebug("返回数据：" + reponseBody);
        if (reponseBody == null || reponseBody.equals("")) {
            throw new ApplicationException(HttpConstants.NO_DATA);
        }
        try {
            JSONObject jsonObject = new JSONObject(reponseBody);
            Boolean state = jsonObject.getBoolean("State");
            resp.setState(state);
            if (state) {
                reponseBody = jsonObject.getString("Data");
            } else {
                String err = jsonObject.getString("ErrorMessage");
                resp.setErrorMessage(err);
                return resp;
            }
        } catch (JSONException e2) {
            throw new ApplicationException("返回结果数据不是Json格式:"
                    + e2.getMessage());
        } catch (OutOfMemoryError e) {
            throw new ApplicationException("手机内存溢出:"
                    + e.getMessage());
        }
        if (java.lang.String.class == clazz) {
            resp.setData((T) reponseBody);

        } else {
            T object = gson.fromJson(reponseBody, clazz);
            resp.setData(object);
        }
        return resp;
    }

    /**
     * 发送Json数据得到返回结果
     *
     * @param src:        发送数据源的对象
     * @param FunctionName: 功能菜单
     * @param Method:     提交方式
     * @param type:       泛型集合对象
     */
    @Override
    public <T> com.quavemex.stateorgans.table.Resp<T> exchange(Object src, String FunctionName, String Method, Type type)
            throws ApplicationException {
        // Same flow as the Class overload, but the target is a java.lang.reflect.Type, so generic
        // results such as a list of entities can be built from a type like one obtained through
        // Gson's TypeToken.
        com.quavemex.stateorgans.table.Resp<T> resp = new com.quavemex.stateorgans.table.Resp<>();

        String reponseBody = null;
        if (type == null) {
            throw new ApplicationException("缺少返回类型参数值");
        }
        Gson gson = new Gson();
        String requestBody = null;
        try {
            if (src != null) {
                if (src.getClass().equals(java.lang.String.class)) {
                    requestBody = src.toString();
                } else {
                    requestBody = gson.toJson(src);
                }
            }
        } catch (Exception e1) {
            throw new ApplicationException(e1);
        }

        ExchangeParameter exchangeParameter = new ExchangeParameter();
        exchangeParameter.url = ComConstants.TESTIPADDRESS;
        exchangeParameter.FunctionName = FunctionName;
        exchangeParameter.requestBody = requestBody;
        exchangeParameter.Method = Method;

        try {
            reponseBody = doExchange(exchangeParameter);
        } catch (Exception e) {
            throw new ApplicationException(e);
        } catch (OutOfMemoryError e) {
            throw new ApplicationException(e.toString());
        }
        FileLog.fLogDebug("发送数据：" + requestBody);
        FileLog.fLogDebug("返回数据：" + reponseBody);
        if (reponseBody == null || reponseBody.equals("")) {
            throw new ApplicationException(HttpConstants.NO_DATA);
        }
        try {
            JSONObject jsonObject = new JSONObject(reponseBody);
            Boolean state = jsonObject.getBoolean("State");
            resp.setState(state);
            if (state) {
                reponseBody = jsonObject.getString("Data");
            } else {
                String err = jsonObject.getString("ErrorMessage");
                resp.setErrorMessage(err);
                return resp;
            }
        } catch (JSONException e2) {
            throw new ApplicationException("返回结果数据不是Json格式:"
                    + e2.getMessage());
        } catch (OutOfMemoryError e) {
            throw new ApplicationException("手机内存溢出:"
                    + e.getMessage());
        }
        // Class implements Type, so passing String.class still takes the raw-text branch; a
        // parameterised type never equals String.class and goes through Gson.
        if (java.lang.String.class == type) {
            resp.setData((T) reponseBody);

        } else {
            T object = gson.fromJson(reponseBody, type);
            resp.setData(object);
        }
        return resp;

    }

    /**
     * 发送Json数据得到返回结果
     *
     * @param src:        发送数据源的对象
     * @param FunctionName: 功能菜单
     * @param Method:     提交方式
     * @param clazz:      取得返回值类
     * @param ip;        ip地址，如果为null则用默认的ip地址
     */
    @Override
    public <T> com.quavemex.stateorgans.table.Resp<T> exchange(Object src, String FunctionName, String Method, Class<T> clazz, String ip)
            throws ApplicationException {

        // Adds an address override to the Class overload: a non-null ip replaces
        // ComConstants.TESTIPADDRESS as base URL and the function name is still appended to it.
        // OutOfMemoryError is caught around the request but not around the JSON parsing.
        com.quavemex.stateorgans.table.Resp<T> resp = new com.quavemex.stateorgans.table.Resp<>();

        String reponseBody = null;
        if (clazz == null) {
            throw new ApplicationException("缺少返回类型参数值");
        }
        Gson gson = new Gson();
        String requestBody = null;
        try {
            if (src != null) {
                if (src.getClass().equals(java.lang.String.class)) {
                    requestBody = src.toString();
                } else {
                    requestBody = gson.toJson(src);
                }
            }
        } catch (Exception e1) {
            throw new ApplicationException(e1);
        }

        ExchangeParameter exchangeParameter = new ExchangeParameter();
        exchangeParameter.url = ComConstants.TESTIPADDRESS;

        // With ip X and FunctionName Y the requested URL is X immediately followed by Y, so ip
        // must end the way the function names expect.
        if (ip != null)
            exchangeParameter.url = ip;


        exchangeParameter.FunctionName = FunctionName;

        exchangeParameter.requestBody = requestBody;
        exchangeParameter.Method = Method;

        try {
            reponseBody = doExchange(exchangeParameter);
        } catch (Exception e) {
            throw new ApplicationException(e);
        } catch (OutOfMemoryError e) {
            throw new ApplicationException(e.toString());
        }
        FileLog.fLogDebug("发送数据：" + requestBody);
        FileLog.fLogDebug("返回数据：" + reponseBody);
        if (reponseBody == null || reponseBody.equals("")) {
            throw new ApplicationException(HttpConstants.NO_DATA);
        }
        try {
            JSONObject jsonObject = new JSONObject(reponseBody);
            Boolean state = jsonObject.getBoolean("State");
            resp.setState(state);
            if (state) {
                reponseBody = jsonObject.getString("Data");
            } else {
                String err = jsonObject.getString("ErrorMessage");
                resp.setErrorMessage(err);
                return resp;
            }
        } catch (JSONException e2) {
            throw new ApplicationException("返回结果数据不是Json格式:"
                    + e2.getMessage());
        }
        if (java.lang.String.class == clazz) {
            resp.setData((T) reponseBody);

        } else {
            T object = gson.fromJson(reponseBody, clazz);
            resp.setData(object);
        }

        return resp;
    }

    /**
     * 按提交方式获取Http连接
     */
    private HttpURLConnection getHttpconnect(ExchangeParameter exchangeParameter) throws ApplicationException {
        // Case-sensitive match: only "POST" yields a multipart POST, while null, "post" or "GET"
        // all produce a GET. Either way the returned connection is already connected and, for
        // POST, has its body written, so the caller's next step is getResponseCode.
        String method = exchangeParameter.Method;
        return "POST".equals(method) ? post(exchangeParameter) : get(exchangeParameter);
    }


    /**
     * Builds a multipart/form-data POST from exchangeParameter.hm; requestBody is read but not
     * written to the body. Timeouts are chosen by function name before connecting, the body is
     * written and the stream closed before returning, and the response is read by the caller. On
     * an IOException the connection is disconnected before it is rethrown, so the caller never
     * receives a half-open one.
     */
    private HttpURLConnection post(ExchangeParameter exchangeParameter) throws ApplicationException {

        String requestBody = exchangeParameter.requestBody;
        String strUrl = exchangeParameter.url;
        String functionName = exchangeParameter.FunctionName;

        HttpURLConnection con = null;
        DataOutputStream ds = null;

        try {
            URL url = new URL(strUrl + functionName);
            System.out.println("----url" + url);

            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("POST");
            con.setConnectTimeout(timeOut);

            // Bulk entity queries get 240000 ms to read; the OAUserLogin call halves both timeouts
            // to 15000 ms; everything else reads for readtimeOut, 30000 ms.
            if ("/ApiCommon/QueryBaseEntityList".equals(functionName)) {
                con.setReadTimeout(240000);
            } else if ("/LoginApi/OAUserLogin".equals(functionName)) {
                con.setConnectTimeout(timeOut / 2);
                con.setReadTimeout(timeOut / 2);
            } else {
                con.setReadTimeout(readtimeOut);
            }
            //post访问需要做出如下必须设置
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(false);
            // Request properties must be set before connect(), as HttpURLConnection rejects them
            // once connected. The boundary named here must match the one written into the body
            // below.
            con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

            con.setRequestProperty("Accept-Charset", "GBK,utf-8;q=0.7,*;q=0.3");
            con.setRequestProperty("Accept-Encoding", "gzip,deflate,sdch");
            con.setRequestProperty("Accept-Language", "zh-CN,zh;q=0.8");
            con.setRequestProperty("accept", "application/json");
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
            con.connect();

            OutputStream out = con.getOutputStream();
            // 每个表单项以 "名称drision值" 的形式存放
            StringBuffer sb = new StringBuffer();
            // The body opens with a boundary line and every part is followed by another, so n
            // parts produce n+1 boundary lines before the closing fix-up.
            sb.append("--").append(BOUNDARY).append("\r\n");
            // Each hm entry is split on the literal "drision": index 0 is the field name and index
            // 1 the value, so "userdrisionTom" becomes a part named user with value Tom. An entry
            // without the separator has no index 1; the resulting ArrayIndexOutOfBoundsException
            // is not an IOException and reaches doExchange, which reports it as
            // HttpConstants.OTHER_EXCEPTION. Text after a second separator is dropped.
            for (int i = 0; i < exchangeParameter.hm.size(); i++) {
                sb.append("Content-Disposition: form-data; name=\"")
                        .append(exchangeParameter.hm.get(i).split("drision")[0])
                        .append("\"\r\n\r\n")
                        .append(exchangeParameter.hm.get(i).split("drision")[1])
                        .append("\r\n")
                        .append("--").append(BOUNDARY).append("\r\n");
            }
            // Removes the trailing "\r\n" of the last boundary line and appends "--\r\n", turning
            // it into the closing delimiter, so with one part the body ends in "--" + BOUNDARY +
            // "--\r\n". With an empty hm only that closing line is sent.
            sb.setLength(sb.length() - 2);
            sb.append("--\r\n");

            ds = new DataOutputStream(out);
            FileLog.fLogDebug("发送数据：" + sb.toString());
            // Encoded as UTF-8, matching the Charset header set above, so non-ASCII values such as
            // Chinese text arrive intact.
            ds.write(sb.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            // A connect or write failure is turned into ApplicationException wrapping the
            // IOException, so doExchange receives that wrapper rather than the raw network
            // exception and keeps it unchanged.
            if (con != null)
                con.disconnect();
            throw new ApplicationException(e);
        } finally {
            // Flushing and closing in finally pushes the body out whether or not the lines above
            // completed; closing only the output stream leaves the connection open for reading the
            // response.
            if (ds != null) {
                try {
                    ds.flush();
                    ds.close();
                } catch (IOException e) {
                    throw new ApplicationException(e);
                }
            }
        }

        return con;
    }

    /**
     * Builds a GET whose query string is requestBody appended verbatim after "?", so the caller
     * must supply already-encoded pairs: requestBody "id=5&n=2" gives base URL + function name +
     * "?id=5&n=2". A null requestBody adds no "?". Sends the stored cookie and returns an
     * already-connected connection.
     */
    private HttpURLConnection get(ExchangeParameter exchangeParameter) throws ApplicationException {
        String requestBody = exchangeParameter.requestBody;
        String strUrl = exchangeParameter.url;
        String functionName = exchangeParameter.FunctionName;
        HttpURLConnection con = null;
        try {
            URL url = new URL(strUrl + functionName + (requestBody != null ? "?" + requestBody : ""));
            System.out.println("url : " + url);
            con = (HttpURLConnection) url.openConnection();
            /**
             * 设置请求方式，默认为GET
             */
            con.setRequestMethod("GET");
            con.setConnectTimeout(timeOut);
            // Only the bulk entity query gets the 240000 ms read timeout; OAUserLogin has no
            // special case on GET and reads for the 30000 ms default.
            if ("/ApiCommon/QueryBaseEntityList".equals(functionName)) {
                con.setReadTimeout(240000);
            } else {
                con.setReadTimeout(readtimeOut);
            }
            if (cookie != null)
                con.setRequestProperty("Cookie", cookie);
            // A failure to connect is caught below and rethrown as ApplicationException wrapping
            // the IOException, so doExchange passes that wrapper on instead of mapping it to a
            // socket code.
            con.connect();
        } catch (IOException e) {
            e.printStackTrace();
            throw new ApplicationException(e);
        }
        return con;
    }

    /**
     * Runs one request and returns the whole reply body as text. Status 200 is read fully, the six
     * listed error statuses throw ApplicationException carrying the code, and any other status,
     * such as 204 or 403, falls through and returns null. Network exceptions become HttpConstants
     * messages, and the finally block closes the stream and disconnects, so the returned String is
     * all that outlives the call.
     */
    private String doExchange(ExchangeParameter exchangeParameter) throws ApplicationException {


        // 数据源
        InputStream is = null;
        HttpURLConnection connect = null;
        String rtnString = null;
        try {
            // 获取该Http连接
            connect = getHttpconnect(exchangeParameter);
            // 获取返回值
            int responseCode = connect.getResponseCode();
            System.out.println("发送值3：" + exchangeParameter.requestBody);
            switch (responseCode) {
                case HttpURLConnection.HTTP_OK:// 200

                    is = connect.getInputStream();// 获取输入流
                    // Copies in 1024-byte chunks until read returns -1, so replies of any length
                    // end up entirely in memory; a 3000-byte body takes reads of 1024, 1024 and
                    // 952 bytes.
                    byte[] bytes = new byte[1024];
                    int len = -1;
                    ByteArrayOutputStream outStream = new ByteArrayOutputStream();

                    while ((len = is.read(bytes)) != -1) {
                        outStream.write(bytes, 0, len);
                    }
                    outStream.flush();// 刷新缓冲区
                    // No charset is passed, so the bytes are decoded with the platform default.
                    rtnString = new String(outStream.toByteArray());

                    outStream.close();
                    is.close();
                    break;
                case HttpURLConnection.HTTP_BAD_REQUEST:// 400
                    throw new ApplicationException(HttpConstants.HTTP_BAD_REQUEST, responseCode);
                case HttpURLConnection.HTTP_BAD_GATEWAY:// 502
                    throw new ApplicationException(HttpConstants.HTTP_BAD_GATEWAY, responseCode);
                case HttpURLConnection.HTTP_UNAUTHORIZED:// 401
                    throw new ApplicationException(HttpConstants.HTTP_UNAUTHORIZED, responseCode);
                case HttpURLConnection.HTTP_NOT_FOUND:// 404
                    throw new ApplicationException(HttpConstants.HTTP_NOT_FOUND, responseCode);
                case HttpURLConnection.HTTP_INTERNAL_ERROR:// 500
                    throw new ApplicationException(HttpConstants.HTTP_INTERNAL_ERROR, responseCode);
                case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:// 504
                    throw new ApplicationException(HttpConstants.HTTP_GATEWAY_TIMEOUT, responseCode);
            }

        } catch (java.net.SocketTimeoutException e) {
            // Catch order matters: SocketTimeoutException, SocketException and
            // MalformedURLException all extend IOException and must precede it. A timeout is
            // reported with code 503 and other socket errors with -10. ConnectException is itself
            // a SocketException, so it lands in the -10 branch; NOT_NETWORK below is reached only
            // when a ConnectException is the cause of some other exception.
            throw new ApplicationException(HttpConstants.SOCKET_TIMEOUT_EXCEPTION, 503);
        } catch (java.net.SocketException e) {
            throw new ApplicationException(HttpConstants.SOCKET_EXCEPTION, -10);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            throw new ApplicationException(HttpConstants.MALFORMED_URL_EXCEPTION);
        } catch (IOException e) {
            throw new ApplicationException(HttpConstants.IO_EXCEPTION);
        } catch (ApplicationException e) {
            // ApplicationException from the status switch or from post and get is rethrown
            // unchanged, keeping its message and code instead of collapsing into OTHER_EXCEPTION.
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            if (e.getCause() instanceof ConnectException) {
                throw new ApplicationException(HttpConstants.NOT_NETWORK);
            }
            throw new ApplicationException(HttpConstants.OTHER_EXCEPTION);
        } finally {
            // Runs after a successful read too, since the body is already copied into rtnString.
            // An IOException while closing is thrown from finally and so replaces any exception
            // already in flight with IO_EXCEPTION.
            try {
                if (is != null)
                    is.close();
                if (connect != null)
                    connect.disconnect();
            } catch (IOException e) {
                throw new ApplicationException(HttpConstants.IO_EXCEPTION);
            }
        }


        return rtnString;
    }

    /**
     * Streams the reply into RowDeserializer instead of buffering it. ipaddress overwrites
     * exchangeParameter.url, so the caller's parameter object is changed. On 200 the reader is
     * handed to Deserializer while the connection is still open, then closed, and finally
     * disconnects; the returned reader can no longer be read, and it is null for any status not
     * listed.
     */
    @Override
    public BufferedReader asyExchange(ExchangeParameter exchangeParameter, String ipaddress) throws ApplicationException {

        // 数据源
        BufferedReader  bf = null;
        InputStream is = null;
        HttpURLConnection connect = null;
        try {
            // Start time for the elapsed-time line printed once the response stream is obtained.
            long start = System.currentTimeMillis();
            exchangeParameter.url = ipaddress;
            // 获取该Http连接
            System.out.println("asyExchange 发送值："+exchangeParameter.requestBody);
            connect = getHttpconnect(exchangeParameter);

            // 获取返回值
            int responseCode = connect.getResponseCode();

            switch (responseCode) {
                case HttpURLConnection.HTTP_OK:// 200

                    is = connect.getInputStream();// 获取输入流
                    long end = System.currentTimeMillis();
                    System.out.println("联网时长：" + (end - start));
                    System.out.println("data back success print  发送值："+exchangeParameter.requestBody);
                    // InputStreamReader without a charset decodes with the platform default.
                    bf = new BufferedReader(new InputStreamReader(is));

                    RowDeserializer rowDeserializer = new RowDeserializer();
                    // Anything Deserializer throws reaches the catch blocks below; an
                    // ApplicationException passes through unchanged, other exceptions become the
                    // matching HttpConstants message.
                    rowDeserializer.Deserializer(bf, exchangeParameter);
                    bf.close();
                    break;
                case HttpURLConnection.HTTP_BAD_REQUEST:// 400
                    throw new ApplicationException(HttpConstants.HTTP_BAD_REQUEST, responseCode);
                case HttpURLConnection.HTTP_BAD_GATEWAY:// 502
                    throw new ApplicationException(HttpConstants.HTTP_BAD_GATEWAY, responseCode);
                case HttpURLConnection.HTTP_UNAUTHORIZED:// 401
                    throw new ApplicationException(HttpConstants.HTTP_UNAUTHORIZED, responseCode);
                case HttpURLConnection.HTTP_NOT_FOUND:// 404
                    throw new ApplicationException(HttpConstants.HTTP_NOT_FOUND, responseCode);
                case HttpURLConnection.HTTP_INTERNAL_ERROR:// 500
                    throw new ApplicationException(HttpConstants.HTTP_INTERNAL_ERROR, responseCode);
                case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:// 504
                    throw new ApplicationException(HttpConstants.HTTP_GATEWAY_TIMEOUT, responseCode);
            }

        } catch (ApplicationException e) {
            // Here ApplicationException is caught first; the rest keep the IOException subclasses
            // ahead of IOException itself.
            throw e;
        } catch (java.net.SocketTimeoutException e) {
            throw new ApplicationException(HttpConstants.SOCKET_TIMEOUT_EXCEPTION, 503);
        } catch (java.net.SocketException e) {
            throw new ApplicationException(HttpConstants.SOCKET_EXCEPTION, -10);
        } catch (MalformedURLException e) {
            throw new ApplicationException(HttpConstants.MALFORMED_URL_EXCEPTION);
        } catch (IOException e) {
            throw new ApplicationException(HttpConstants.IO_EXCEPTION);
        } catch (Exception e) {
            e.printStackTrace();
            if (e.getCause() instanceof ConnectException) {
                throw new ApplicationException(HttpConstants.NOT_NETWORK);
            }
            throw new ApplicationException(HttpConstants.OTHER_EXCEPTION);

        } finally {
            try {
                if (is != null)
                    is.close();
                if (connect != null)
                    connect.disconnect();
            } catch (IOException e) {
                throw new ApplicationException(HttpConstants.IO_EXCEPTION);
            }
        }
        return bf;
    }


    /**
     * The caller owns the returned stream and must close it. The finally block disconnects only
     * when no stream is returned, because closing the stream or disconnecting would end the download.
     */
    @Override
    public InputStream getAttachMentInputStream(ExchangeParameter exchangeParameter) throws ApplicationException {

        // 数据源
        InputStream is = null;
        HttpURLConnection connect = null;


        try {
            long start = System.currentTimeMillis();
            // Base URL always comes from connectUrl, overriding the caller's value; readerTimeout
            // and entityName are overwritten on the passed object as well.
            exchangeParameter.url = connectUrl;


            exchangeParameter.readerTimeout = -1;
            exchangeParameter.entityName = "T_User";
            // 获取该Http连接
            connect = getHttpconnect(exchangeParameter);

            // 获取返回值
            int responseCode = connect.getResponseCode();

            // Only status 200 sets is; any status outside the listed ones returns null, and the
            // finally block then disconnects because is is still null.
            switch (responseCode) {
                case HttpURLConnection.HTTP_OK:// 200

                    is = connect.getInputStream();// 获取输入流
                    long end = System.currentTimeMillis();
                    System.out.println("联网时长：" + (end - start));
                    is = connect.getInputStream();
                    break;
                case HttpURLConnection.HTTP_BAD_REQUEST:// 400
                    throw new ApplicationException(HttpConstants.HTTP_BAD_REQUEST, responseCode);
                case HttpURLConnection.HTTP_BAD_GATEWAY:// 502
                    throw new ApplicationException(HttpConstants.HTTP_BAD_GATEWAY, responseCode);
                case HttpURLConnection.HTTP_UNAUTHORIZED:// 401
                    throw new ApplicationException(HttpConstants.HTTP_UNAUTHORIZED, responseCode);
                case HttpURLConnection.HTTP_NOT_FOUND:// 404
                    throw new ApplicationException(HttpConstants.HTTP_NOT_FOUND, responseCode);
                case HttpURLConnection.HTTP_INTERNAL_ERROR:// 500
                    throw new ApplicationException(HttpConstants.HTTP_INTERNAL_ERROR, responseCode);
                case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:// 504
                    throw new ApplicationException(HttpConstants.HTTP_GATEWAY_TIMEOUT, responseCode);
            }

        } catch (java.net.SocketTimeoutException e) {
            throw new ApplicationException(HttpConstants.SOCKET_TIMEOUT_EXCEPTION, 503);
        } catch (java.net.SocketException e) {
            throw new ApplicationException(HttpConstants.SOCKET_EXCEPTION, -10);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            throw new ApplicationException(HttpConstants.MALFORMED_URL_EXCEPTION);
        } catch (IOException e) {
            throw new ApplicationException(HttpConstants.IO_EXCEPTION);
        } catch (ApplicationException e) {
            throw e;
        } catch (Exception e) {
            if (e.getCause() instanceof ConnectException) {
                throw new ApplicationException(HttpConstants.NOT_NETWORK);
            }
            throw new ApplicationException(HttpConstants.OTHER_EXCEPTION);

        } finally {
            if (is == null && connect != null)
                connect.disconnect();
        }
        return is;
    }

    /**
     * Sends one stored operation: the table's operator content is the body, and its table name and
     * error key travel in exchangeParameter. A null exchangeParameter is replaced by a fresh one,
     * while a passed one is modified in place and its url always becomes connectUrl. Errors from
     * doExchange propagate as thrown. Only State and, on failure, ErrorMessage are set on the
     * returned Resp.
     */
    @Override
    public <T> com.quavemex.stateorgans.table.Resp<T> exchange(NativeOperatorTable nativeOperatorTable, ExchangeParameter exchangeParameter) throws ApplicationException {
        com.quavemex.stateorgans.table.Resp<T> resp = new com.quavemex.stateorgans.table.Resp<>();
        String reponseBody = null;

        if (exchangeParameter == null) {
            exchangeParameter = new ExchangeParameter();
        }
        exchangeParameter.url = connectUrl;
        String requestBody = nativeOperatorTable.getOperatorContent();
        exchangeParameter.requestBody = requestBody;
        System.out.println("发送值1：" + exchangeParameter.requestBody);
        String tableName = nativeOperatorTable.getTableName();

        exchangeParameter.entityName = tableName;
        exchangeParameter.errorKey = nativeOperatorTable.getErrorKey();
        Log.v("发送数据：", requestBody + "");
        // With no operator content no request is sent, reponseBody stays null and the empty-reply
        // exception below is thrown. T_Attachment rows go to BreakPointTransmission with
        // entityName replaced by "_Customs"; every other table goes to DataOperation keeping the
        // table name.
        if (requestBody != null) {
            if ("T_Attachment".equals(tableName)) {
                exchangeParameter.FunctionName = "BreakPointTransmission";
                exchangeParameter.entityName = "_Customs";
                reponseBody = doExchange(exchangeParameter);
            } else {
                exchangeParameter.FunctionName = "DataOperation";
                reponseBody = doExchange(exchangeParameter);
            }
        }
        Log.v("返回数据：", reponseBody + "");
        if (reponseBody == null || reponseBody.equals("")) {
            throw new ApplicationException("后台无返回数据！");
        }
        try {
            JSONObject jsonObject = new JSONObject(reponseBody);
            Boolean state = jsonObject.getBoolean("State");
            resp.setState(state);
            // A false State does not return early here, but nothing else follows, so the outcome
            // matches the other overloads: State false with the error message.
            if (state) {
                reponseBody = jsonObject.getString("Data");
            } else {
                String err = jsonObject.getString("ErrorMessage");
                resp.setErrorMessage(err);
            }
        } catch (JSONException e) {
            throw new ApplicationException("返回结果数据不是Json格式:"
                    + e.getMessage());
        }
        return resp;
    }

    /**
     * Changes connectUrl for later calls on this instance; the methods bound to
     * ComConstants.TESTIPADDRESS and the login branch's connectUrlLogin are unaffected.
     */
    @Override
    public void setConnectUrl(String url) {
        connectUrl = url;
    }

    /**
     * Replaces the stored cookie; get sends it on every later GET and post never adds it. Passing
     * null stops the header.
     */
    @Override
    public void setCookie(String cookies) {
        System.out.println("setRequestPropertycookie----------" + cookies);
        cookie = cookies;

    }

    /**
     * Same request, status handling, cleanup and url overwrite as asyExchange; the only difference
     * is that a 200 reply goes to RowDeserializer.Deserializertxl instead of Deserializer.
     */
    @Override
    public BufferedReader asyExchangeTXL(ExchangeParameter exchangeParameter, String ipaddress) throws ApplicationException {

        // 数据源
        BufferedReader bf = null;
        InputStream is = null;
        HttpURLConnection connect = null;
        try {
            long start = System.currentTimeMillis();
            exchangeParameter.url = ipaddress;
            // 获取该Http连接
            System.out.println("asyExchange 发送值："+exchangeParameter.requestBody);
            connect = getHttpconnect(exchangeParameter);

            // 获取返回值
            int responseCode = connect.getResponseCode();

            switch (responseCode) {
                case HttpURLConnection.HTTP_OK:// 200

                    is = connect.getInputStream();// 获取输入流
                    long end = System.currentTimeMillis();
                    System.out.println("联网时长：" + (end - start));
                    System.out.println("data back success print  发送值："+exchangeParameter.requestBody);
                    bf = new BufferedReader(new InputStreamReader(is));
                    RowDeserializer rowDeserializer = new RowDeserializer();
                    rowDeserializer.Deserializertxl(bf, exchangeParameter);
                    bf.close();
                    break;
                case HttpURLConnection.HTTP_BAD_REQUEST:// 400
                    throw new ApplicationException(HttpConstants.HTTP_BAD_REQUEST, responseCode);
                case HttpURLConnection.HTTP_BAD_GATEWAY:// 502
                    throw new ApplicationException(HttpConstants.HTTP_BAD_GATEWAY, responseCode);
                case HttpURLConnection.HTTP_UNAUTHORIZED:// 401
                    throw new ApplicationException(HttpConstants.HTTP_UNAUTHORIZED, responseCode);
                case HttpURLConnection.HTTP_NOT_FOUND:// 404
                    throw new ApplicationException(HttpConstants.HTTP_NOT_FOUND, responseCode);
                case HttpURLConnection.HTTP_INTERNAL_ERROR:// 500
                    throw new ApplicationException(HttpConstants.HTTP_INTERNAL_ERROR, responseCode);
                case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:// 504
                    throw new ApplicationException(HttpConstants.HTTP_GATEWAY_TIMEOUT, responseCode);
            }

        } catch (ApplicationException e) {
            throw e;
        } catch (java.net.SocketTimeoutException e) {
            throw new ApplicationException(HttpConstants.SOCKET_TIMEOUT_EXCEPTION, 503);
        } catch (java.net.SocketException e) {
            throw new ApplicationException(HttpConstants.SOCKET_EXCEPTION, -10);
        } catch (MalformedURLException e) {
            throw new ApplicationException(HttpConstants.MALFORMED_URL_EXCEPTION);
        } catch (IOException e) {
            throw new ApplicationException(HttpConstants.IO_EXCEPTION);
        } catch (Exception e) {
            e.printStackTrace();
            if (e.getCause() instanceof ConnectException) {
                throw new ApplicationException(HttpConstants.NOT_NETWORK);
            }
            throw new ApplicationException(HttpConstants.OTHER_EXCEPTION);

        } finally {
            try {
                if (is != null)
                    is.close();
                if (connect != null)
                    connect.disconnect();
            } catch (IOException e) {
                throw new ApplicationException(HttpConstants.IO_EXCEPTION);
            }
        }

        return bf;
    }


    /**
     * Like the Class overload but without the envelope: the whole body, not a Data field, becomes
     * resp.data, as raw text for String.class or through Gson otherwise. State and ErrorMessage
     * are never inspected, so a failure reply is converted like any other body.
     */
    @Override
    public <T> RespTest exchangeT(Object src, String FunctionName, String Method, Class<T> clazz)
            throws ApplicationException {

        RespTest resp = new RespTest();

        String reponseBody = null;
        if (clazz == null) {
            throw new ApplicationException("缺少返回类型参数值");
        }
        Gson gson = new Gson();
        String requestBody = null;
        try {
            if (src != null) {
                if (src.getClass().equals(java.lang.String.class)) {
                    requestBody = src.toString();
                } else {
                    requestBody = gson.toJson(src);
                }
            }
        } catch (Exception e1) {
            throw new ApplicationException(e1);
        }

        ExchangeParameter exchangeParameter = new ExchangeParameter();
        exchangeParameter.url = ComConstants.TESTIPADDRESS;

        exchangeParameter.FunctionName = FunctionName;

        exchangeParameter.requestBody = requestBody;
        exchangeParameter.Method = Method;

        try {
            reponseBody = doExchange(exchangeParameter);
        } catch (Exception e) {
            throw new ApplicationException(e);
        } catch (OutOfMemoryError e) {
            throw new ApplicationException(e.toString());
        }
        FileLog.fLogDebug("发送数据：" + requestBody);
        FileLog.fLogDebug("返回数据：" + reponseBody);
        if (reponseBody == null || reponseBody.equals("")) {
            throw new ApplicationException(HttpConstants.NO_DATA);
        }

        if (java.lang.String.class == clazz) {
            resp.data = reponseBody;

        } else {
            T object = gson.fromJson(reponseBody, clazz);
            resp.data = object;
        }

        return resp;
    }



    /**
     * Sends to connectUrl with a TemplateID and an explicit function name. Unlike the other
     * envelope overloads, a failure in doExchange is not thrown but returned as a Resp with State
     * false; an empty body or non-JSON reply still throws.
     */
    @Override
    public <T> Resp<T> exchange(Object src, int timeout, String TemplateID, Class<T> clazz, String functionName)
            throws ApplicationException {

        Resp<T> resp = new Resp<>();

        String reponseBody = null;
        Gson gson = new Gson();
        String requestBody = null;
        try {
            if (src != null) {
                if (src.getClass().equals(java.lang.String.class)) {
                    requestBody = src.toString();
                } else {
                    requestBody = gson.toJson(src);
                }
            }
        } catch (Exception e1) {
            throw new ApplicationException(e1);
        }

        ExchangeParameter exchangeParameter = new ExchangeParameter();
        exchangeParameter.TemplateID = TemplateID;
        exchangeParameter.url = connectUrl;
        exchangeParameter.requestBody = requestBody;

        exchangeParameter.readerTimeout = timeout;
        exchangeParameter.FunctionName = functionName;
        FileLog.fLogDebug("发送数据： FunctionName" + functionName + "  " + requestBody);

        // The two timestamps printed before and after the request bracket the network time in the
        // console output.
        System.out.println("===88"+System.currentTimeMillis());
        try {
            reponseBody = doExchange(exchangeParameter);
        } catch (Exception e) {
            e.printStackTrace();
            resp.setState(false);
            resp.setErrorMessage(e.getMessage());
            return resp;
        }
        System.out.println("===88"+System.currentTimeMillis());

        FileLog.fLogDebug("返回数据：" + reponseBody);


        if (reponseBody == null || reponseBody.equals("")) {
            throw new ApplicationException(HttpConstants.NO_DATA);
        }

        try {
            JSONObject jsonObject = new JSONObject(reponseBody);
            Boolean state = jsonObject.getBoolean("State");
            resp.setState(state);
            if (state) {
                reponseBody = jsonObject.getString("Data");
            } else {
                String err = jsonObject.getString("ErrorMessage");
                resp.setErrorMessage(err);
                return resp;
            }
        } catch (JSONException e2) {
            throw new ApplicationException("返回结果数据不是Json格式:"
                    + e2.getMessage());
        }

        if (java.lang.String.class == clazz) {
            resp.setData((T) reponseBody);

        } else {
            T object = gson.fromJson(reponseBody, clazz);
            resp.setData(object);
        }

        return resp;
    }


    /**
     * Sends a list of form fields: src becomes exchangeParameter.hm, which post splits into parts,
     * so each entry must be a name, the literal "drision", then a value. This happens only when
     * Method is "POST"; with any other Method a GET is made and the list is not sent. As in
     * exchangeT, the raw body without envelope unwrapping becomes resp.data.
     */
    @Override
    public <T> RespTest exchangeTpost(ArrayList<String> src, String FunctionName, String Method, Class<T> clazz)
            throws ApplicationException {

        RespTest resp = new RespTest();

        String reponseBody = null;
        if (clazz == null) {
            throw new ApplicationException("缺少返回类型参数值");
        }
        Gson gson = new Gson();
        String requestBody = null;

        ExchangeParameter exchangeParameter = new ExchangeParameter();
        exchangeParameter.url = ComConstants.TESTIPADDRESS;

        exchangeParameter.FunctionName = FunctionName;
        exchangeParameter.hm = src;
        exchangeParameter.Method = Method;

        try {
            reponseBody = doExchange(exchangeParameter);
        } catch (Exception e) {
            throw new ApplicationException(e);
        } catch (OutOfMemoryError e) {
            throw new ApplicationException(e.toString());
        }
        FileLog.fLogDebug("发送数据：" + requestBody);
        FileLog.fLogDebug("返回数据：" + reponseBody);
        if (reponseBody == null || reponseBody.equals("")) {
            throw new ApplicationException(HttpConstants.NO_DATA);
        }

        if (java.lang.String.class == clazz) {
            resp.data = reponseBody;

        } else {
            T object = gson.fromJson(reponseBody, clazz);
            resp.data = object;
        }

        return resp;
    }

}
