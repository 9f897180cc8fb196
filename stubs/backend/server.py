# Stand-in for the app's HTTP backend (POST Api/<Module>/<name>, Home/Upload; GET /Uploads/...): stores what the app sends and answers from it.
"""Start: python3 stubs/backend/server.py --port N [--data DIR] [--seed stubs/backend/seed.json]
--port 0 picks a free port; prints "listening on <port>" once ready; stops when stdin closes or on SIGTERM.
Data: DIR/db.json (a fresh temp dir unless --data is given), uploads under DIR/Uploads."""
import argparse, json, mimetypes, os, shutil, signal, sys, tempfile, threading, traceback
from email.parser import BytesParser
from email.policy import HTTP
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, unquote, urlsplit

sys.dont_write_bytecode = True
sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
import handlers as H
from core import DB, LOCK, RES, Ctx, Fail, enrich, find, ids_of, num, op_list, op_save, page, parse_value

# path  op[:handler]  [resource]  [options]   (op: save list detail del set kvget kvset comment fn)
RULES_TXT = """
Account/login fn:login auth=0
Account/register fn:register auth=0
Account/resetPwd fn:reset_pwd auth=0
Util/phoneCheckCode fn:phone_code auth=0
Util/phoneCheckCodeNew fn:phone_code auth=0
Util/validCheckCode fn:valid_code auth=0
Account/modifyPwd fn:modify_pwd
Account/changePhone fn:change_phone
Account/logout fn:logout
Account/setFace fn:set_face
Account/hx fn:ok
Account/detail fn:account_detail
Account/setBaiduPush fn:set_push
Home/Upload fn:upload
Ad/focusAd list ad
Ad/adList list ad
Util/adList list ad shape=data auth=0
Customer/lists fn:customers
Customer/customerLists fn:customers
Customer/customerAdd fn:customer_save
Customer/customerSave fn:customer_save
Customer/customerDel del customer
Customer/customerDetail detail customer arr=img_url1
Customer/linkmanList list linkman
Customer/linkmanContact list linkman
Customer/linkmanSave save linkman
Customer/customerAreaSave save area
Customer/customerAreaDel del area
Util/areaList list area
Customer/customerTypeLists list ctype
Util/typeList list ctype
Customer/customerTypeSave save ctype
Customer/customerTypeDel del ctype
Customer/customerLineLists list line
Customer/customerLineSave fn:custom_save line
Customer/customerLineDel del line
Customer/customerLevelLists list level
Customer/customerLevelSave fn:custom_save level
Customer/customerLevelDel del level
Customer/customerWareSave fn:cware_save
Customer/customerWare fn:wares
Customer/customerWareList fn:wares allotted=1
Customer/customerWareSelectPrice fn:select_price
Customer/customerWareHistoryPrice fn:history_price
Inventory/lotSelect fn:lots
Customer/orderList fn:order_list
Customer/getOrderByCustomerId fn:by_customer order
Customer/getSaleOrderByCustomerId fn:by_customer order
Customer/getReceivingByCustomerId fn:by_customer receiving
Inventory/receivingList fn:by_customer receiving
Inventory/paymentList fn:by_customer payment
Customer/getVisitSignByCustomerId fn:by_customer sign arr=pic
Customer/getStockByCustomerId list stock
Customer/getDynamicByCustomerId1 fn:dynamic
Customer/orderDetail fn:order_detail flat=1
Customer/orderDetailV2 fn:order_detail
Customer/orderDel del order
Customer/orderZf set order is_void=1 status=5
Customer/saveOrder fn:save_order
Customer/saveOrder2 fn:save_order
Customer/checkOrderV2 fn:check_order
Inventory/deliveryOrderConfirm fn:delivery_confirm
Util/auditWareOrder fn:audit_order
Employee/lists fn:employees
Employee/underlingLists fn:employees
Employee/listsByOffice fn:by_office
Employee/roleList fn:roles
Employee/detail fn:employee_detail
Employee/employeeSave1 fn:employee_save
Employee/unbindPhone set employee sim=
Employee/officeLists list office
Employee/officeSave save office
Employee/officeDel del office
Employee/jobLists list job
Employee/jobSave save job
Employee/jobDel del job
Fun/all fn:auth_list
Fun/authList fn:auth_list
Fun/authDetail fn:auth_detail
Fun/authSave fn:auth_save
Fun/authAdd save perm
Fun/set kvset fun
Fun/save kvset fun
Fun/versionPermission fn:menu_perm
Fun/mainMenuPermission fn:menu_perm
Fun/mainMenu fn:main_menu
Inventory/inventoryHomePage fn:inv_home
Inventory/getWarehouse list warehouse
Inventory/wareHouseList list warehouse
Inventory/saveWareHouse save warehouse
Inventory/warehouseOperation del warehouse
Inventory/WarehouseDetailModel detail warehouse
Inventory/srBillList fn:sr_list srbill
Inventory/saveSrBill fn:save_return srbill
Inventory/srBillDetail fn:bill_detail srbill arr=pic
Inventory/auditSrBill fn:bill_op srbill
Inventory/srBillDel del srbill
Inventory/saveReceiving save receiving ret=status,data_id
Inventory/savePayment save payment ret=status,data_id
Inventory/getReceivingDetail detail receiving shape=detail arr=pic
Inventory/getPaymentDetail detail payment shape=detail arr=pic
Inventory/receivingOperation fn:money_op receiving
Inventory/paymentOperation fn:money_op payment
Inventory/getCustomerStatement fn:cust_statement
Inventory/getSupplierStatement fn:supp_statement
Inventory/getClearingForm list clearing
Inventory/saveClearingForm save clearing
Inventory/clearingFormOperation del clearing
Inventory/getAccountItemList list acitem
Inventory/saveAccountItem save acitem
Inventory/accountItemOperation del acitem
Inventory/accountList fn:accounts
Inventory/saveAccount save account
Inventory/accountOperation del account
Inventory/invTransferBillList fn:bill_list transfer
Inventory/invTransferDetail fn:bill_detail transfer shape=bodydetail
Inventory/invTransferBillOperation fn:bill_op transfer
Inventory/saveInvTransferBill fn:save_checked transfer
Inventory/checkTransferBill fn:check_transfer
Inventory/icBillList fn:bill_list icbill
Inventory/icBillDetail fn:bill_detail icbill shape=bodydetail
Inventory/icBillOperation fn:bill_op icbill
Inventory/saveIcBill save icbill ret=status,data_id
Inventory/getStorageType fn:storage_types
Inventory/inStorageList fn:bill_list instorage
Inventory/outStorageList fn:bill_list outstorage
Inventory/saveInStorage save instorage ret=status,data_id
Inventory/saveOutStorage fn:save_checked outstorage
Inventory/inStorageDetail fn:bill_detail instorage shape=bodydetail
Inventory/outStorageDetail fn:bill_detail outstorage shape=bodydetail
Inventory/inStorageOperation fn:bill_op instorage
Inventory/outStorageOperation fn:bill_op outstorage
Inventory/supplierList fn:suppliers
Inventory/saveSupplier save supplier
Inventory/supplierOperation del supplier
Message/lists fn:messages
Message/receiveLists fn:messages
Message/lists1 fn:messages
Message/lists2 fn:msg_open
Message/getUnreadMessageNum fn:unread
Message/toDoTask fn:unread
Message/messageDel del message
Message/messageDel1 fn:msg_del key=group param=type
Message/messageDel2 fn:msg_del key=send_user_id param=send_user_id
Message/messageGroup fn:msg_groups
Message/messageGroup1 fn:msg_groups
Message/messageResetRead set message is_read=1
Message/messageResetRead1 fn:msg_read_type
Message/getMessageSetting kvget msg
Message/saveMessageSetting kvset msg
Product/productHomePage fn:home_by_type
Product/getMerchantCompany fn:merchants
Product/getMerchantProduct fn:products
Product/getProductDetail fn:ware_detail key=data
Product/getCategory list wtype
Push/bind fn:ok
Push/push save push
Push/pushSelf save push
Push/pushAll save push
Push/pushMore save push
Push/pushMessage fn:push_message
Report/reportHomePage fn:report_home
Report/diaryReport fn:diary_report
Report/diaryReport1 fn:diary_report month=1
Report/customerReport fn:customer_report
Report/visitReport fn:visit_report
Report/attendanceReport fn:attendance_report
Report/salesReportByDays fn:sales_days
Report/salesReportByEmployee fn:sales_employee
Report/salesReportByCustomer fn:sales_customer
Report/salesReportByWare fn:sales_ware
Report/sellProfitV1 fn:profit
Util/visitRanklist fn:ranklist kind=visit
Util/orderRanklist fn:ranklist kind=order
Util/visitCustomerRanklist fn:ranklist kind=visit_customer
Util/newCustomerRanklist fn:ranklist kind=new_customer
Util/visitRankDetail fn:visit_rank_detail
Util/orderRankDetail fn:order_rank_detail
Util/visitRankListDetail fn:visit_rank_detail records=1
Util/visitRanklist1 fn:visit_ranks
Util/myAchievement fn:achievement
Shop/saveShopSet kvset shop
Shop/getShopSet kvget shop arr=honor wrap=shuffling_image:image
Shop/shopHomePage fn:home_by_type
System/companyDetail fn:company_detail
System/companyCertificate fn:company_detail
System/companySave fn:company_save
System/CertificateSave fn:company_save
System/getIndustry fn:system_area key=industries
System/getSystemArea fn:system_area auth=0
System/systemTime fn:system_time
System/systemAnnounce detail message
System/systemNotice list sysnotice
System/getAttendanceSetting kvget attendance
System/saveAttendanceSetting kvset attendance
System/getFavoriteList fn:favorites
System/updateFavorite fn:update_favorite
System/isFavorite fn:is_favorite
System/reportStatus fn:ok
System/getOrderSettingV2 fn:print_get
System/getOrderConfigSetting fn:order_config
System/orderSettingSave fn:print_save
Task/add fn:task_add
Task/lists fn:tasks
Task/taskResult fn:global_list key=task_results
Task/getCommentType fn:global_list key=task_comment_types
Task/detail fn:task_detail
Task/save fn:task_process
Task/comment fn:task_comment
Util/noticeAdd save notice ret=data_id
Util/noticeList fn:notices
Util/noticeDetail fn:notices one=1
Util/noticeTypeList fn:global_list key=notice_types
Util/shareAdd save share
Util/shareList list share
Util/shareDetail detail share arr=image
Util/shareComment comment share list=reply_list
Util/approvalAdd save approval ret=data_id
Util/approvalList fn:approvals
Util/approvalDetail fn:approvals one=1
Util/approvalOpinion comment approval
Util/approvalTypeList fn:global_list key=approval_types
Util/logAdd save log
Util/webPublish save log ret=data_id
Util/logList list log arr=pic
Util/webPublishList fn:logs
Util/logDetail detail log arr=pic
Util/webPublishDetail fn:logs one=1
Util/logComment comment log
Util/webComment fn:log_comment
Util/newsList list news auth=0
Util/newsDetail detail news shape=data
Util/feedbackSave save feedback
Util/content fn:content auth=0
Util/random fn:random_code
Util/getRandom fn:random_code
Util/upgrade fn:upgrade
Util/wareType list wtype
Util/wareTypeSave save wtype
Util/wareTypeDel del wtype
Util/wareSpec list spec
Util/wareSpecSave save spec
Util/wareSpecDel del spec
Util/wareList fn:wares
Util/wareAll fn:ware_all
Util/wareAdd save ware
Util/wareDel del ware
Util/wareDetail fn:ware_detail
Ware/wareList fn:wares
Ware/wareAdd save ware
Ware/wareDetail fn:ware_detail key=both
Ware/wareOperation del ware
Ware/wareLevelPrice fn:level_prices
Ware/wareCommendType fn:global_list key=commend_types
Ware/wareBrandList list brand
Ware/saveWareBrand save brand
Ware/wareBrandOperation del brand
Ware/stockLists fn:stock_lists
Ware/stockLists1 fn:ok
Ware/stockLists2 fn:stock_list2
Ware/stockSave save stock
Ware/stockSave1 save stock
Ware/stockDetail fn:stock_detail
Visit/recordList list visitrec
Visit/recordDetail detail visitrec arr=pic
Visit/recordSave save visitrec
Visit/recordComment comment visitrec
Visit/visitType list vtype
Visit/visitItem list vtype arr=list
Visit/saveVisitType save vtype
Visit/delVisitType del vtype
Visit/saveItem save vitem
Visit/getItem fn:vitems
Visit/getItem1 fn:vitems
Visit/getItemDetail fn:vitems one=1
Visit/itemComment comment vitem
Visit/signin fn:signin
Visit/signout fn:signout
Visit/checkSign fn:check_sign
Visit/checkSign1 fn:check_sign
Visit/updateSignStatus fn:update_sign
Visit/getSignDetail fn:sign_detail
Visit/savePhoto fn:save_photo
Visit/getPhotoList fn:photos
Visit/getOrderBySignId fn:by_sign stores=order
Visit/getStockBySignId fn:by_sign stores=stock
Visit/getSrBySignId fn:by_sign stores=srbill
Visit/getReceiveBySignId fn:by_sign stores=receiving
Visit/getSignOperateBySignId fn:by_sign stores=order,stock,srbill
Visit/scheduleList fn:plans
Visit/lists fn:plans
Visit/savePlan save plan
Visit/saveVisitPlan save plan
Visit/visitPlanDetail fn:plan_detail
Visit/visitPlanDetailByToDay fn:plan_detail today=1
Visit/visitPlanDel del plan
Visit/saveVisitLine save vline
Visit/visitLineList fn:vlines
Visit/visitLineDetail fn:vline_detail
Visit/visitLineDel del vline
Work/checkWork fn:punch
Work/attendanceDetailSave fn:punch_save
Work/lists fn:work_lists
Work/lists1 fn:work_lists by_day=1
Work/detail fn:work_detail
Work/checkParam fn:check_param
Work/saveAttendanceLocation save aloc
Work/delAttendanceLocation del aloc
Work/AttendanceLocationList list aloc
Work/AttendanceLocationList1 fn:aloc_one
Work/AttendanceLocationList2 fn:aloc_list
Work/attendanceLocationDetail fn:aloc_one
"""


def parse_rules():
    rules = {}
    for ln in RULES_TXT.strip().splitlines():
        parts = ln.split()
        path, op = parts[0], parts[1]
        r = {"op": op, "res": None}
        for x in parts[2:]:
            if "=" in x:
                k, v = x.split("=", 1)
                r[k] = v
            else:
                r["res"] = x
        for k in ("arr", "stores", "ret"):
            if k in r:
                r[k] = r[k].split(",")
        if op == "set":
            r["_set"] = [(k, r.pop(k)) for k in list(r) if k not in ("op", "res")]
        rules[path if path.startswith("Home/") else "Api/" + path] = r
    return rules


RULES = parse_rules()
for _r in {r["res"] for r in RULES.values() if r["res"]} - set(RES):
    RES[_r] = (["id", _r + "_id"], "name", {})


def totals(spec, items):
    """tot=key:n (count) or key:sum.field, over the filtered records."""
    return {k: len(items) if how == "n" else "%.2f" % sum(num(i.get(how[4:])) for i in items)
            for k, how in (part.split(":") for part in spec.split(","))}


def generic(S, R):
    op, res = R["op"], R["res"]
    arr = R.get("arr", ())
    if op == "save":
        r = op_save(S, res)
        return {k: r["id"] if k == "data_id" else r.get(k) for k in R.get("ret", ())}
    if op == "list":
        items = op_list(S, res, arr=arr)
        out = {"data" if R.get("shape") == "data" else "list": page(S, items)}
        if "tot" in R:
            out.update(totals(R["tot"], items))
        return out
    if op == "set":
        recs = [find(S, res, i) for i in ids_of(S, res)]
        if not all(recs) or not recs:
            raise Fail("记录不存在")
        for r in recs:
            r.update((k, parse_value(k, v)) for k, v in R["_set"])
        return {}
    if op == "detail":
        r = find(S, res, (ids_of(S, res) or [None])[0])
        if not r:
            raise Fail("记录不存在")
        e = enrich(S, res, r, arr)
        shape = R.get("shape", "body")
        return e if shape == "body" else {shape: e}
    if op == "del":
        for i in ids_of(S, res):
            if find(S, res, i):
                del S.db.t(res)[str(i)]
        return {}
    if op == "kvget":
        return H.kv_get(S, R)
    if op == "kvset":
        return H.kv_set(S, R)
    if op == "comment":
        return H.comment(S, R)
    raise Fail("unknown op")


def handle(db, path, p, f):
    R = RULES.get(path)
    if not R:
        return {"ret": -1, "msg": "unknown api", "error": "unknown api"}
    S = Ctx(db, p, f)
    uid = db.d["tokens"].get(str(p.get("token", "")))
    S.user = db.get("employee", uid) if uid else None
    if R.get("auth") != "0" and not S.user:
        return {"ret": -97, "msg": "登录失效，请重新登录", "error": "登录失效，请重新登录"}
    reply = {"ret": 0, "msg": "操作成功", "error": ""}
    try:
        op = R["op"]
        out = getattr(H, op[3:])(S, R) if op.startswith("fn:") else generic(S, R)
        reply.update(out or {})
        db.flush()
    except Fail as e:
        db.reload()
        reply = dict({"ret": e.ret, "msg": str(e), "error": str(e)}, **e.extra)
    return reply


def parse_body(headers, body):
    ctype = headers.get("Content-Type", "")
    p, f = {}, None
    if ctype.startswith("multipart/"):
        msg = BytesParser(policy=HTTP).parsebytes(b"Content-Type: " + ctype.encode() + b"\r\n\r\n" + body)
        for part in msg.iter_parts():
            name = part.get_param("name", header="content-disposition")
            data = part.get_payload(decode=True) or b""
            if part.get_filename() is not None:
                f = (part.get_filename(), data)
            elif name:
                p[name] = data.decode("utf-8", "replace")
    else:
        p.update(parse_qsl(body.decode("utf-8", "replace"), keep_blank_values=True))
    return p, f


class Handler(BaseHTTPRequestHandler):
    db = None

    def send(self, code, data, ctype="application/json; charset=utf-8"):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        u = urlsplit(self.path)
        body = self.read_chunked() if "chunked" in self.headers.get("Transfer-Encoding", "") else \
            self.rfile.read(int(self.headers.get("Content-Length") or 0))
        p, f = parse_body(self.headers, body)
        p = dict(parse_qsl(u.query, keep_blank_values=True), **p)
        with LOCK:
            try:
                reply = handle(self.db, unquote(u.path).strip("/"), p, f)
            except Exception as e:
                traceback.print_exc()
                self.db.reload()
                reply = {"ret": -1, "msg": "服务器错误: %s" % e, "error": "服务器错误"}
        self.send(200, json.dumps(reply, ensure_ascii=False).encode("utf-8"))

    def read_chunked(self):
        out = b""
        while True:
            n = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
            chunk = self.rfile.read(n + 2)[:n]
            if not n:
                return out
            out += chunk

    def do_GET(self):
        rel = os.path.normpath(unquote(urlsplit(self.path).path).lstrip("/"))
        path = os.path.join(self.db.upload_dir, rel)
        if rel.startswith("Uploads" + os.sep) and os.path.isfile(path):
            with open(path, "rb") as fh:
                self.send(200, fh.read(), mimetypes.guess_type(path)[0] or "application/octet-stream")
        else:
            self.send(404, b"not found", "text/plain")

    def log_message(self, fmt, *args):
        sys.stderr.write("%s\n" % (fmt % args))


def main():
    ap = argparse.ArgumentParser(description="Stand-in for the app's HTTP backend")
    ap.add_argument("--port", type=int, default=0)
    ap.add_argument("--host", default="127.0.0.1")
    ap.add_argument("--data")
    ap.add_argument("--seed")
    a = ap.parse_args()
    data = a.data or tempfile.mkdtemp(prefix="backend-")
    os.makedirs(data, exist_ok=True)
    db = DB(os.path.join(data, "db.json"))
    db.upload_dir = data
    if a.seed and not db.d["rows"].get("company"):
        seed(db, a.seed)
    db.flush()
    Handler.db = db
    srv = ThreadingHTTPServer((a.host, a.port), Handler)
    srv.daemon_threads = True
    signal.signal(signal.SIGTERM, lambda *_: threading.Thread(target=srv.shutdown).start())

    def watch_stdin():
        try:
            while sys.stdin.read(4096):
                pass
        except (OSError, ValueError):
            return
        srv.shutdown()

    if sys.stdin and not sys.stdin.closed and not os.path.samestat(os.fstat(0), os.stat(os.devnull)):
        threading.Thread(target=watch_stdin, daemon=True).start()
    print("listening on %d" % srv.server_address[1], flush=True)
    srv.serve_forever()
    if not a.data:
        shutil.rmtree(data, ignore_errors=True)


def seed(db, path):
    with open(path, encoding="utf-8") as fh:
        s = json.load(fh)
    for c in s.get("companies", []):
        H.make_company(db, c)
    for k, v in s.get("global", {}).items():
        db.kv(0)[k] = v


if __name__ == "__main__":
    main()
