/*
 * Holds the app's network state and turns each app action into a queued server request. setContext
 * sets the base URL, and every link getter appends its path to it each time it is read.
 * startNetwork creates the one RequestQueue that every request* method feeds. Each request* method
 * builds a command object with a respond listener and an error listener that both report to the
 * caller's RequestCallback. The error listeners turn a NetworkError into a code and text through
 * parseNetworkError. downloadFile does not use the queue: it runs a separate AsyncTask that reads
 * a URL into memory.
 */
package cn.torrebex.android.yhcapp.callback

import android.content.Context
import android.os.AsyncTask
import cn.torrebex.android.yhcapp.R
import cn.torrebex.android.yhcapp.model.structures.GiftType
import cn.torrebex.android.yhcapp.net.Request
import cn.torrebex.android.yhcapp.net.RequestQueue
import cn.torrebex.android.yhcapp.request.*
import cn.torrebex.android.yhcapp.net.NetworkError
import cn.torrebex.android.yhcapp.net.Response
import cn.torrebex.android.yhcapp.presenter.RequestCallback
import java.math.BigDecimal
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

object NetModel {
    /**
     * Exposes the object to Java as a static field, so Java code can write NetModel.instance
     * instead of NetModel.INSTANCE.
     */
    @JvmField
    val instance = this

    /** Base URL of every link: the string resource request_base_url (res/values/settings.xml). */
    var REQUEST_BASE_URL = ""
        /**
         * Only setContext writes it. Until then every link is just its bare path, such as
         * "bootup", because the getters append to an empty string.
         */
        private set

    /** Session id sent with every request once the server gave one (see requestSessionGet). */
    var sessionId = ""
    /** Token given for the deal password (requestToken): requests then carry its signature. */
    var token = ""
    /** The user is logged in. */
    var isConnected = false

    /**
     * Null before startNetwork and again after stopNetwork. queue() dereferences it with !!, so a
     * request* call made outside that window throws NullPointerException.
     */
    private var mRequestQueue: RequestQueue? = null

    /**
     * Must run before any link is read. The getters read REQUEST_BASE_URL on every access, so a
     * later call changes the URL of every request built after it.
     */
    fun setContext(context: Context) {
        REQUEST_BASE_URL = context.getString(R.string.request_base_url)
    }

    /**
     * A second call while a queue exists does nothing, so one queue is never started twice. After
     * stopNetwork, a call builds and starts a fresh queue.
     */
    fun startNetwork() {
        if (mRequestQueue == null) {
            mRequestQueue = RequestQueue()
            mRequestQueue!!.start()
        }
    }

    /**
     * Clearing the field lets the next startNetwork create a new queue. Called when nothing was
     * started, it only assigns null.
     */
    fun stopNetwork() {
        mRequestQueue?.stop()
        mRequestQueue = null
    }

    /** Logs out locally: forgets the session and the token. */
    fun disConnect() {
        sessionId = ""
        token = ""
        isConnected = false
    }

    /**
     * The error code and message of a network error: the HTTP status code NetworkImpl gives as message
     * (0 when no answer came), or the code of a [ParseError]. The error body itself is in [NetworkError.resultBody].
     */
    fun parseNetworkError(error: NetworkError): Pair<Int, String> {
        // A ParseError keeps its own code. For other errors, a message of "404" gives (404,
        // "404"), a message of "timeout" gives (0, "timeout"), and a null message gives (0, "").
        if (error is ParseError) return Pair(error.code, error.message ?: "")
        val message = error.message ?: ""
        return Pair(message.toIntOrNull() ?: 0, message)
    }

    fun downloadFile(url: String, callback: DownloadCallback) {
        DownloadTask(callback).execute(url)
    }

    /**
     * Every request* method goes through here, so it inherits the precondition that startNetwork
     * has run.
     */
    private fun queue(request: Request<*>) {
        mRequestQueue!!.add(request)
    }

    // Links
    @JvmStatic val bootupCheckLink get() = REQUEST_BASE_URL + "bootup"
    @JvmStatic val sessionAsyncLink get() = REQUEST_BASE_URL + "session"
    @JvmStatic val pingLink get() = REQUEST_BASE_URL + "session/ping"
    @JvmStatic val tokenLink get() = REQUEST_BASE_URL + "token"
    @JvmStatic val loginLink get() = REQUEST_BASE_URL + "login"
    @JvmStatic val logoutLink get() = REQUEST_BASE_URL + "logout"
    @JvmStatic val registerLink get() = REQUEST_BASE_URL + "register"
    @JvmStatic val passwordResetLink get() = REQUEST_BASE_URL + "password/reset"
    @JvmStatic val passwordEditLink get() = REQUEST_BASE_URL + "password/edit"
    @JvmStatic val phoneCheckLink get() = REQUEST_BASE_URL + "phone/check"
    @JvmStatic val profileLink get() = REQUEST_BASE_URL + "user/profile"
    @JvmStatic val identifyLink get() = REQUEST_BASE_URL + "user/identify"
    @JvmStatic val dealPasswordLink get() = REQUEST_BASE_URL + "user/dealpassword"
    @JvmStatic val productLink get() = REQUEST_BASE_URL + "products"
    @JvmStatic val indexProductLink get() = REQUEST_BASE_URL + "products/index"
    @JvmStatic val productDetailLink get() = REQUEST_BASE_URL + "products/detail"
    @JvmStatic val productCurrentLink get() = REQUEST_BASE_URL + "products/current"
    @JvmStatic val productVoucherLink get() = REQUEST_BASE_URL + "products/vouchers"
    @JvmStatic val productInvestLink get() = REQUEST_BASE_URL + "products/invests"
    /** Web page of a product's details: append the product id. */
    @JvmStatic val productDetailPageLink get() = REQUEST_BASE_URL + "pages/product/"
    /** Web page of a product's gifts: append the product id. */
    @JvmStatic val productGiftPageLink get() = REQUEST_BASE_URL + "pages/product/gifts/"
    @JvmStatic val fastPayProtocolPageLink get() = REQUEST_BASE_URL + "pages/fastpay"
    @JvmStatic val investLink get() = REQUEST_BASE_URL + "invest"
    @JvmStatic val investListLink get() = REQUEST_BASE_URL + "invests"
    @JvmStatic val overviewLink get() = REQUEST_BASE_URL + "account/overview"
    @JvmStatic val balanceLink get() = REQUEST_BASE_URL + "account/balance"
    @JvmStatic val accountDetailLink get() = REQUEST_BASE_URL + "account/details"
    @JvmStatic val bankCardLink get() = REQUEST_BASE_URL + "bankcards"
    @JvmStatic val bindBankCardLink get() = REQUEST_BASE_URL + "bankcards/bind"
    @JvmStatic val bankCodeLink get() = REQUEST_BASE_URL + "banks/lookup"
    @JvmStatic val chargeLink get() = REQUEST_BASE_URL + "recharge"
    @JvmStatic val chargeListLink get() = REQUEST_BASE_URL + "recharges"
    @JvmStatic val cashLink get() = REQUEST_BASE_URL + "withdraw"
    @JvmStatic val cashDataLink get() = REQUEST_BASE_URL + "withdraw/fee"
    @JvmStatic val cashListLink get() = REQUEST_BASE_URL + "withdraws"
    @JvmStatic val voucherLink get() = REQUEST_BASE_URL + "gifts"
    @JvmStatic val vouchersLink get() = REQUEST_BASE_URL + "gifts/new"
    @JvmStatic val voucherCountLink get() = REQUEST_BASE_URL + "gifts/unused/count"
    @JvmStatic val cashVoucherReceiveLink get() = REQUEST_BASE_URL + "gifts/cash/receive"
    @JvmStatic val voucherViewLink get() = REQUEST_BASE_URL + "gifts/detail"
    @JvmStatic val voucherUseLink get() = REQUEST_BASE_URL + "gifts/flow/receive"
    @JvmStatic val experienceCashLink get() = REQUEST_BASE_URL + "expcash"
    @JvmStatic val experienceCashSummaryLink get() = REQUEST_BASE_URL + "expcash/summary"
    @JvmStatic val virtualCapitalUseLink get() = REQUEST_BASE_URL + "expcash/use"
    @JvmStatic val experienceCashReceiveLink get() = REQUEST_BASE_URL + "expcash/receive"
    @JvmStatic val inviteListLink get() = REQUEST_BASE_URL + "invites"
    @JvmStatic val inviteSummaryLink get() = REQUEST_BASE_URL + "invites/summary"
    @JvmStatic val shareLink get() = REQUEST_BASE_URL + "share"
    @JvmStatic val messageListLink get() = REQUEST_BASE_URL + "messages"
    @JvmStatic val messageReadLink get() = REQUEST_BASE_URL + "messages/read"
    @JvmStatic val bannersGetLink get() = REQUEST_BASE_URL + "promotions"

    // Boot-up, session and account

    fun requestUpdate(callback: RequestCallback) {
        // Every request* method follows this pattern: a new command holding a respond listener and
        // an error listener built around the same callback, so both success and failure for one
        // call reach that callback.
        queue(UpdateCmd(UpdateRespondListener(callback), UpdateErrorListener(callback)))
    }

    fun requestSessionGet(callback: RequestCallback) {
        queue(SessionGetCmd(SessionGetRespondListener(callback), SessionGetErrorListener(callback)))
    }

    fun requestUserInfo(callback: RequestCallback) {
        queue(SessionAsyncCmd(SessionAsyncRespondListener(callback), SessionAsyncErrorListener(callback)))
    }

    fun requestNewUserCheck(callback: RequestCallback) {
        queue(NewUserCmd(RequestNewUserCheckRespondListener(callback), RequestNewUserCheckErrorListener(callback)))
    }

    fun requestToken(dealPassword: String, callback: RequestCallback) {
        queue(TokenGetCmd(dealPassword, TokenGetRespondListener(callback), TokenGetErrorListener(callback)))
    }

    fun requestPhoneCheck(phone: String, callback: RequestCallback) {
        queue(PhoneCheckCmd(phone, PhoneCheckRespondListener(callback), PhoneCheckErrorListener(callback)))
    }

    fun requestLogin(phone: String, password: String, callback: RequestCallback) {
        queue(LoginCmd(phone, password, LoginRespondListener(callback), LoginErrorListener(callback)))
    }

    fun requestLogout(callback: RequestCallback) {
        queue(LogoutCmd(LogoutRespondListener(callback), LogoutErrorListener(callback)))
    }

    fun requestRegisterVerifyCode(phone: String, callback: RequestCallback) {
        // RegisterCmd is sent with mode 0 and only the phone set. requestRegister sends the same
        // command type with mode 1 and the password, verify and inviter filled in as well.
        queue(RegisterCmd(RegisterVerifyCodeRespondListener(callback), RegisterVerifyCodeErrorListener(callback)).apply {
            mode = 0
            this.phone = phone
        })
    }

    fun requestRegister(phone: String, password: String, verify: String, inviter: String, callback: RequestCallback) {
        queue(RegisterCmd(RegisterRespondListener(callback), RegisterErrorListener(callback)).apply {
            mode = 1
            this.phone = phone
            pswd = password
            this.verify = verify
            this.inviter = inviter
        })
    }

    fun requestFindPwdVerifyCode(phone: String, callback: RequestCallback) {
        // Same two-step scheme as registration: mode 0 carries only the phone, and
        // requestFindPassword uses mode 1 with the new password and verify code.
        queue(ForgetPwd(FindPwdVerifyCodeRespondListener(callback), FindPwdVerifyCodeErrorListener(callback)).apply {
            mode = 0
            this.phone = phone
        })
    }

    fun requestFindPassword(phone: String, password: String, verify: String, callback: RequestCallback) {
        queue(ForgetPwd(FindPasswordRespondListener(callback), FindPasswordErrorListener(callback)).apply {
            mode = 1
            this.phone = phone
            pwd = password
            this.verify = verify
        })
    }

    fun requestModifyLoginPassword(oldPassword: String, newPassword: String, callback: RequestCallback) {
        queue(ModifyPwdCmd(RequestModifyLoginPasswordRespondListener(callback), RequestModifyLoginPasswordErrorListener(callback)).apply {
            oldPwd = oldPassword
            newPwd = newPassword
        })
    }

    fun requestRealNameCertificate(name: String, idCard: String, callback: RequestCallback) {
        queue(RealNameCertRequest(RealNameCertRespondListener(callback), RealNameCertErrorListener(callback)).apply {
            this.name = name
            id = idCard
        })
    }

    fun requestDealPasswordVerifyCode(callback: RequestCallback) {
        // DealPasswordCmd takes a mode followed by four strings, and unused ones are passed as "".
        // Here mode 0 sends no strings; modes 1, 2 and 3 below fill password, password plus
        // verify, and name plus id card.
        queue(DealPasswordCmd(0, "", "", "", "",
                RequestModifyDealPasswordRespondListener(callback), RequestModifyDealPasswordErrorListener(callback)))
    }

    fun requestDealPasswordSet(password: String, callback: RequestCallback) {
        queue(DealPasswordCmd(1, password, "", "", "",
                DealPasswordSetRespondListener(callback), DealPasswordSetErrorListener(callback)))
    }

    fun requestDealPasswordVerify(password: String, verify: String, callback: RequestCallback) {
        // Mode 2 is the only variant that sends both the password and the verify code.
        queue(DealPasswordCmd(2, password, verify, "", "",
                DealPasswordResetRespondListener(callback), RequestModifyDealPasswordVerifyErrorListener(callback)))
    }

    fun requestModifyDealPasswordIdentify(name: String, idCard: String, callback: RequestCallback) {
        // Mode 3 fills only the last two strings, with the name and the id card.
        queue(DealPasswordCmd(3, "", "", name, idCard,
                RequestModifyDealPasswordIdentifyRespondListener(callback), RequestModifyDealPasswordIdentifyErrorListener(callback)))
    }

    // Products and invest

    fun requestBanners(callback: RequestCallback) {
        // This call and requestHotPromotionsIcon build the same PromotionRequest and differ only
        // in their listeners and the trailing 0 or 1.
        queue(PromotionRequest(BannerRespondListener(callback), BannerErrorListener(callback), 0))
    }

    fun requestHotPromotionsIcon(callback: RequestCallback) {
        queue(PromotionRequest(HotPromotionsIconRespondListener(callback), HotPromotionsIconErrorListener(callback), 1))
    }

    fun requestShareInfo(callback: RequestCallback) {
        queue(ShareInfoCmd(ShareInfoRespondListener(callback), ShareInfoErrorListener(callback)))
    }

    fun requestNewProducts(callback: RequestCallback) {
        queue(NewProductsCmd(RequestNewProductsRespondListener(callback), RequestNewProductsErrorListener(callback)))
    }

    fun requestProductList(start: Int, number: Int, callback: RequestCallback) {
        // start and number are passed through unchanged for paging. The callers keep track of the
        // offset.
        queue(ProductListRequest(start, number, ProductListRespondListener(callback), ProductListErrorListener(callback)))
    }

    fun requestProductDetail(productId: String, callback: RequestCallback) {
        queue(ProductCmd(productId, ProductRespondListener(callback), ProductErrorListener(callback)))
    }

    fun requestAvailableProduct(productId: String, callback: RequestCallback) {
        queue(AvailableProductCmd(productId, AvailableProductRespondListener(callback), AvailableProductErrorListener(callback)))
    }

    fun requestProductGifts(productId: String, amount: Int, callback: RequestCallback) {
        queue(ProductGiftsRequest(productId, amount, ProductGiftsRespondListener(callback), ProductGiftsErrorListener(callback)))
    }

    fun requestInvestHistory(productId: String, start: Int, number: Int, callback: RequestCallback) {
        queue(ProductInvestHistoryRequest(productId, start, number, InvestHistoryRespondListener(callback), InvestHistoryErrorListener(callback)))
    }

    fun requestInvest(productId: String, amount: Int, voucherId: String, voucherType: GiftType, callback: RequestCallback) {
        // Invest is configured after construction with apply, so all four fields are set before
        // queue() hands it over.
        queue(Invest(InvestRespondListener(callback), InvestErrorListener(callback)).apply {
            id = productId
            this.amount = amount
            this.voucherId = voucherId
            this.voucherType = voucherType
        })
    }

    fun requestInvestRecord(start: Int, number: Int, callback: RequestCallback) {
        queue(InvestRecord(start, number, InvestRecordRespondListener(callback), InvestRecordErrorListener(callback)))
    }

    // Assets, bank cards, recharge and withdraw

    fun requestAssetSummary(callback: RequestCallback) {
        // This call and requestAssetOverview send the same AssetSummaryCmd and route the answer to
        // different listeners.
        queue(AssetSummaryCmd(AssetSummaryRespondListener(callback), AssetSummaryErrorListener(callback)))
    }

    fun requestAssetOverview(callback: RequestCallback) {
        queue(AssetSummaryCmd(AssetOverviewRespondListener(callback), AssetOverviewErrorListener(callback)))
    }

    fun requestBalance(callback: RequestCallback) {
        queue(AvailableCmd(AvailableRespondListener(callback), AvailableErrorListener(callback)))
    }

    fun requestBalanceDetail(callback: RequestCallback) {
        queue(BalanceDetailCmd(BalanceDetailRespondListener(callback), BalanceDetailErrorListener(callback)))
    }

    fun requestUserBankcard(callback: RequestCallback) {
        queue(UserBankcardCmd(UserBankcardRespondListener(callback), UserBankcardErrorListener(callback)))
    }

    fun requestBankcard(cardNumber: String, callback: RequestCallback) {
        queue(BankcardCmd(cardNumber, BankcardRespondListener(callback), BankcardErrorListener(callback)))
    }

    fun requestAddBankcardVerifyCode(cardNumber: String, phone: String, callback: RequestCallback) {
        queue(AddBankcardCmd(AddBankcardVerifyCodeRespondListener(callback), AddBankcardVerifyCodeErrorListener(callback)).apply {
            mode = 0
            bankcard = cardNumber
            this.phone = phone
        })
    }

    fun requestAddBankcard(cardNumber: String, phone: String, verify: String, callback: RequestCallback) {
        queue(AddBankcardCmd(AddBankcardRespondListener(callback), AddBankcardErrorListener(callback)).apply {
            mode = 1
            bankcard = cardNumber
            this.phone = phone
            this.verify = verify
        })
    }

    fun requestRecharge(mode: Int, bankcardId: String, bankcardNumber: String, phone: String, amount: BigDecimal,
                        verify: String, callback: RequestCallback) {
        // mode is passed straight through from the caller, and the same RechargeRequest type
        // serves every mode value.
        queue(RechargeRequest(EnsureRechargeRespondListener(callback), EnsureRechargeErrorListener(callback)).apply {
            this.mode = mode
            this.bankcardId = bankcardId
            this.bankcardNumber = bankcardNumber
            this.phone = phone
            this.amount = amount
            this.verify = verify
        })
    }

    fun requestRechargeRecord(start: Int, number: Int, callback: RequestCallback) {
        queue(RechargeRecordCmd(start, number, RechargeRecordRespondListener(callback), RechargeRecordErrorListener(callback)))
    }

    fun requestWithdraw(amount: BigDecimal, callback: RequestCallback) {
        queue(WithdrawCmd(amount, WithdrawRespondListener(callback), WithdrawErrorListener(callback)))
    }

    fun requestWithdrawFee(callback: RequestCallback) {
        queue(WithdrawFeeCmd(WithdrawFeeRespondListener(callback), WithdrawFeeErrorListener(callback)))
    }

    fun requestWithdrawRecord(start: Int, number: Int, callback: RequestCallback) {
        queue(WithdrawRecordCmd(start, number, WithdrawRecordRespondListener(callback), WithdrawRecordErrorListener(callback)))
    }

    // Gifts and experience cash

    fun requestUserGift(start: Int, number: Int, mode: Int, callback: RequestCallback) {
        // UserGiftCmd takes mode first and then start and number, an order that differs from this
        // method's parameters.
        queue(UserGiftCmd(mode, start, number, UserGiftRespondListener(callback), UserGiftErrorListener(callback)))
    }

    fun requestNewVouchers(time: Long, callback: RequestCallback) {
        // time is passed through as given, and NotificationListCmd below takes a time in the same
        // way.
        queue(NewVouchersCmd(time, RequestNewVouchersRespondListener(callback), NewVouchersErrorListener(callback)))
    }

    fun requestUnusedVoucherCount(callback: RequestCallback) {
        queue(UnusedVoucherCmd(UnusedVoucherCountRespondListener(callback), UnusedVoucherCountErrorListener(callback)))
    }

    fun requestCashVoucherReceive(giftId: String, callback: RequestCallback) {
        queue(CashVoucherReceiveCmd(CashVoucherReceiveRespondListener(callback), CashVoucherReceiveErrorListener(callback)).apply {
            id = giftId
        })
    }

    fun requestGiftDetail(giftId: String, callback: RequestCallback) {
        queue(FlowGiftDetail(giftId, GiftDetailRespondListener(callback), GiftDetailErrorListener(callback)))
    }

    fun requestFlowGiftReceive(giftId: String, phone: String, callback: RequestCallback) {
        queue(FlowGiftReceive(FlowGiftReceiveRespondListener(callback), FlowGiftReceiveErrorListener(callback)).apply {
            this.giftId = giftId
            this.phone = phone
        })
    }

    fun requestExperienceCashList(start: Int, number: Int, callback: RequestCallback) {
        queue(ExperienceCashListCmd(start, number, ExperienceCashListRespondListener(callback), ExperienceCashListErrorListener(callback)))
    }

    fun requestExperienceCashSummary(callback: RequestCallback) {
        queue(ExperienceCashSummaryCmd(ExprCashSummaryRespondListener(callback), ExprCashSummaryErrorListener(callback)))
    }

    fun requestExperienceCashUse(exprCashId: String, callback: RequestCallback) {
        queue(ExperienceCashUse(ExprCashUseRespondListener(callback), ExprCashUseErrorListener(callback)).apply {
            this.exprCashId = exprCashId
        })
    }

    fun requestExperienceCashReceive(exprCashId: String, callback: RequestCallback) {
        queue(ExperienceCashReceiveCmd(exprCashId, ExperienceCashReceiveRespondListener(callback), ExprCashReceiveErrorListener(callback)))
    }

    // Invitations and messages

    fun requestInviteSummary(callback: RequestCallback) {
        queue(InviteSummaryCmd(InviteSummaryRespondListener(callback), InviteSummaryErrorListener(callback)))
    }

    fun requestInviteList(start: Int, number: Int, callback: RequestCallback) {
        queue(InviteListCmd(start, number, InviteListRespondListener(callback), InviteListErrorListener(callback)))
    }

    fun requestMessageList(start: Int, number: Int, callback: RequestCallback) {
        queue(MessageListCmd(start, number, MessageListRespondListener(callback), MessageListErrorListener(callback)))
    }

    fun requestMessageRead(messageId: String, callback: RequestCallback) {
        queue(MessageReadCmd(messageId, MessageReadRespondListener(callback), MessageReadErrorListener(callback)))
    }

    fun requestNotificationList(time: Long, callback: RequestCallback) {
        queue(NotificationListCmd(time, NotificationListRespondListener(callback), NotificationListErrorListener(callback)))
    }

    /**
     * Error listeners give the caller the raw response body when there is one, decoded with the
     * platform default charset, and otherwise the message. The code always comes from
     * parseNetworkError; for example, status 400 with a JSON body yields (400, body text).
     */
    class DealPasswordSetErrorListener(private val callback: RequestCallback) : Response.ErrorListener {
        override fun onErrorResponse(error: NetworkError) {
            val errorPair = parseNetworkError(error)
            val body = error.resultBody
            val resultStr = if (body == null) errorPair.second else String(body)
            callback.onFailed(errorPair.first, resultStr)
        }
    }

    /**
     * Respond listeners cast the response to JSONObject. Any other response type throws
     * ClassCastException here instead of reaching onFailed. Progress is ignored.
     */
    class ExperienceCashReceiveRespondListener(private val callback: RequestCallback) : RespondListener {
        override fun onRespond(respond: Any) {
            callback.onSuccess(respond as JSONObject)
        }

        override fun onProgress(progress: Int) {}
    }

    /**
     * Same cast-and-forward behaviour as the other respond listeners, with progress ignored.
     */
    class EnsureRechargeRespondListener(private val callback: RequestCallback) : RespondListener {
        override fun onProgress(progress: Int) {}

        override fun onRespond(respond: Any) {
            callback.onSuccess(respond as JSONObject)
        }
    }

    /**
     * Same body-first failure reporting as DealPasswordSetErrorListener.
     */
    class EnsureRechargeErrorListener(private val callback: RequestCallback) : Response.ErrorListener {
        override fun onErrorResponse(error: NetworkError) {
            val errorPair = parseNetworkError(error)
            val body = error.resultBody
            val resultStr = if (body == null) errorPair.second else String(body)
            callback.onFailed(errorPair.first, resultStr)
        }
    }

    /**
     * Forwards the list page to the callback as a JSONObject, and its error partner below reports
     * failures the same way as the other error listeners.
     */
    class ExperienceCashListRespondListener(private val callback: RequestCallback) : RespondListener {
        override fun onRespond(respond: Any) {
            callback.onSuccess(respond as JSONObject)
        }

        override fun onProgress(progress: Int) {}
    }

    class ExperienceCashListErrorListener(private val callback: RequestCallback) : Response.ErrorListener {
        override fun onErrorResponse(error: NetworkError) {
            val errorPair = parseNetworkError(error)
            val body = error.resultBody
            val resultStr = if (body == null) errorPair.second else String(body)
            callback.onFailed(errorPair.first, resultStr)
        }
    }

    /**
     * doInBackground runs on a worker thread, while onProgressUpdate and onPostExecute run on the
     * main thread, so the callback is called on the main thread. An AsyncTask runs only once,
     * which is why downloadFile builds a new task for each call.
     */
    class DownloadTask(private val callback: DownloadCallback) : AsyncTask<String, Int, ByteArray?>() {
        override fun doInBackground(vararg params: String?): ByteArray? {
            return doDownload(*params)
        }

        /**
         * Receives the values passed to publishProgress in doDownload, after they hop to the main
         * thread.
         */
        override fun onProgressUpdate(vararg values: Int?) {
            reportProgress(*values)
        }

        override fun onPreExecute() {}

        override fun onPostExecute(result: ByteArray?) {
            deliverResult(result)
        }

        /**
         * After a cancel, AsyncTask calls these two methods instead of onPostExecute, so the
         * callback hears nothing about a cancelled download.
         */
        override fun onCancelled() {}

        override fun onCancelled(result: ByteArray?) {}

        /**
         * A null result covers every failure in doDownload, and it is reported as a bare
         * NetworkError with no code or body.
         */
        private fun deliverResult(result: ByteArray?) {
            if (null == result) {
                callback.onFailed(NetworkError())
            } else {
                callback.onSuccess(result)
            }
        }

        private fun reportProgress(vararg values: Int?) {
            // Only the first value is used, and a null value is skipped rather than reported.
            if (null != values[0]) {
                callback.onProgress(values[0]!!)
            }
        }

        /**
         * Reads the whole response into memory and returns it, or returns null if any step throws.
         */
        private fun doDownload(vararg urls: String?): ByteArray? {
            var inputStream: InputStream? = null
            var outputStream: ByteArrayOutputStream? = null
            var result: ByteArray? = null
            var connection: HttpURLConnection? = null

            try {
                // Only the first URL is used, and any others are ignored. A malformed or null URL
                // throws here and ends as a null result.
                val url = URL(urls[0])
                connection = url.openConnection() as HttpURLConnection
                // For an HTTP error status, getInputStream throws IOException, so error responses
                // also end as a null result.
                inputStream = connection.inputStream
                // contentLength is -1 when the server sends no length. Progress is then never
                // published inside the loop.
                val contentLength = connection.contentLength
                outputStream = ByteArrayOutputStream()

                val bytes = ByteArray(1024)
                var temp = inputStream.read(bytes)
                var receivedLength = 0f
                while (temp != -1) {
                    outputStream.write(bytes, 0, temp)
                    receivedLength += temp
                    // For example, 2048 of 4096 bytes received gives 50. With a length of -1 the
                    // value is negative, and with 0 the float division gives Infinity instead of
                    // throwing. The check on the next line keeps both from being published.
                    val progress = (100f * receivedLength / contentLength).toInt()
                    if (contentLength > 0) publishProgress(progress)
                    temp = inputStream.read(bytes)
                }
                // Published even when the length was unknown, so the callback always sees 100
                // before a successful result.
                publishProgress(100)
                result = outputStream.toByteArray()
            } catch (e: Exception) {
                // onPostExecute reports the failure: the result stays null
            } finally {
                // Runs on success and failure alike, and each close has its own try, so a failure
                // to close one stream does not stop the other from closing.
                connection?.disconnect()
                if (null != inputStream) {
                    try {
                        inputStream.close()
                    } catch (e: Exception) {
                    }
                }

                if (null != outputStream) {
                    try {
                        outputStream.close()
                    } catch (e: Exception) {
                    }
                }
            }
            // Null whenever the catch block ran, and deliverResult turns that null into onFailed.
            return result
        }
    }
}
