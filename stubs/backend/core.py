# Stand-in for the app's HTTP backend: the store, the helpers and the generic table-driven operations.
import json, os, re, threading, time

LOCK = threading.RLock()


class DB:
    """All data in one JSON file: rows {resource: {id: record}}, seq, kv, tokens, codes."""

    def __init__(self, path):
        self.path = path
        self.d = {"rows": {}, "seq": {}, "kv": {}, "tokens": {}, "codes": {}}
        if os.path.exists(path):
            with open(path, encoding="utf-8") as f:
                self.d.update(json.load(f))

    def reload(self):
        """Drops the changes of a failed request (the file always holds the last good state)."""
        with open(self.path, encoding="utf-8") as f:
            self.d = json.load(f)

    def t(self, res):
        return self.d["rows"].setdefault(res, {})

    def new_id(self, res):
        n = self.d["seq"].get(res, 0) + 1
        self.d["seq"][res] = n
        return n

    def get(self, res, i):
        return self.t(res).get(str(i)) if i not in (None, "") else None

    def put(self, res, rec):
        self.t(res)[str(rec["id"])] = rec
        return rec

    def kv(self, cid):
        return self.d["kv"].setdefault(str(cid), {})

    def flush(self):
        tmp = self.path + ".tmp"
        with open(tmp, "w", encoding="utf-8") as f:
            json.dump(self.d, f, ensure_ascii=False)
        os.replace(tmp, self.path)


class Fail(Exception):
    """A business failure: becomes {"ret": ret, "msg": msg, "error": msg, **extra}."""

    def __init__(self, msg, ret=-1, **extra):
        super().__init__(msg)
        self.ret, self.extra = ret, extra


# ---------- small helpers ----------
def now():
    return int(time.time())


def ymd(t=None, fmt="%Y-%m-%d"):
    return time.strftime(fmt, time.localtime(now() if t is None else t))


def to_ts(v, end=False):
    """'2026-12-16', '2026-12-16 10:20[:30]', '2026-12' or unix seconds/millis -> unix seconds (None if not a date)."""
    v = str(v if v is not None else "").strip()
    if re.fullmatch(r"\d{9,13}", v):
        n = int(v)
        return n // 1000 if n > 10 ** 11 else n
    for fmt, span in (("%Y-%m-%d %H:%M:%S", 0), ("%Y-%m-%d %H:%M", 59), ("%Y-%m-%d", 86399), ("%Y-%m", 0), ("%Y%m%d", 86399)):
        try:
            t = int(time.mktime(time.strptime(v, fmt)))
        except ValueError:
            continue
        if fmt == "%Y-%m" and end:
            y, m = map(int, v.split("-"))
            nxt = "%d-%02d" % (y + m // 12, m % 12 + 1)
            return int(time.mktime(time.strptime(nxt, "%Y-%m"))) - 1
        return t + (span if end else 0)
    return None


def num(v):
    try:
        return float(v)
    except (TypeError, ValueError):
        return 0.0


def money(x):
    return "%.2f" % x


def split(v):
    if isinstance(v, list):
        return [str(x) for x in v if str(x)]
    return [x for x in re.split(r"[|,]", str(v or "")) if x]


def blank(v):
    return v is None or str(v).strip() in ("", "0", "-1", "null")


def qty(line):
    for k in ("quantity", "store_nums", "ware_count", "ware_nums", "num", "stocks"):
        if not blank(line.get(k)):
            return num(line[k])
    return 0.0


def lines(rec, key="orders"):
    v = rec.get(key)
    return v if isinstance(v, list) else []


# ---------- resources ----------
# res: (id params accepted from the app, name field, {output alias: stored key}, time fields parsed to unix seconds)
RES = {
    "customer": (["customer_id"], "customer_name", {"cus_name": "customer_name", "link_name": "linkman_name", "phone": "linkman_mobile", "img_url1": "pic", "img_url": "pic", "manager_id": "employee_id", "manager_name": "nick_name"}),
    "linkman": (["linkman_id"], "link_name", {"linkman_name": "link_name", "name": "link_name", "mobile": "phone"}),
    "area": (["area_id"], "name", {"area_name": "name"}),
    "ctype": (["type_id"], "name", {"type_name": "name"}),
    "line": (["line_id", "level_id"], "name", {"line_name": "name"}),
    "level": (["level_id"], "name", {"level_name": "name"}),
    "order": (["order_id", "order_ids"], "order_no", {"ref": "order_no", "order_number": "order_no", "amount": "order_amount", "pic_v2": "pic"}),
    "srbill": (["order_id", "id"], "ref", {"sr_id": "id", "amount": "total_money", "sale_money": "total_money"}),
    "receiving": (["receiving_id", "id"], "ref", {"receive_id": "id", "amount": "in_money"}),
    "payment": (["payment_id", "id"], "ref", {"amount": "in_money", "balance_money": "in_money"}),
    "warehouse": (["warehouse_id", "id"], "name", {"warehouse_name": "name"}),
    "supplier": (["supplier_id", "id"], "name", {"supplier_name": "name"}),
    "clearing": (["clearing_form_id", "clearingform_id", "id"], "name", {}),
    "acitem": (["account_item_id", "id"], "name", {}),
    "account": (["account_id", "id"], "name", {"account_name": "name"}),
    "transfer": (["order_id", "id"], "ref", {}),
    "icbill": (["order_id", "id"], "ref", {}),
    "instorage": (["order_id", "id"], "ref", {"amount": "total_amount", "suppliers_name": "supplier_name", "storage_number": "ref", "name": "warehouse_name"}),
    "outstorage": (["order_id", "id"], "ref", {"amount": "total_amount", "storage_number": "ref", "name": "warehouse_name"}),
    "office": (["office_id"], "name", {"office_name": "name"}),
    "job": (["job_id"], "job_name", {"name": "job_name"}),
    "employee": (["employee_id"], "nick_name", {"user_name": "nick_name", "name": "nick_name", "employee_name": "nick_name", "photo_url": "pic", "photoUrl": "pic", "image": "pic", "icon": "pic", "uid": "id", "pId": "office_id", "user_id": "id"}),
    "ware": (["ware_id", "id"], "ware_name", {"name": "ware_name", "type_id": "ware_type_id", "waretype_id": "ware_type_id", "typeId": "ware_type_id", "photo_url": "pic", "unit": "pack_name", "info": "desc", "commend_type": "commend_id"}),
    "wtype": (["type_id"], "name", {"type_name": "name"}),
    "spec": (["spec_id"], "name", {"spec_name": "name"}),
    "brand": (["brand_id", "id"], "name", {"brand": "name"}),
    "stock": (["stock_id"], "customer_name", {"update_time": "add_time", "stock_time": "add_time", "date_time": "add_time", "cus_name": "customer_name"}),
    "visitrec": (["record_id"], "title", {"cus_name": "customer_name", "visit_time": "add_time"}),
    "vtype": (["id"], "name", {"remark": "desc", "sort": "order", "list": "desc"}),
    "sign": (["sign_id"], "cus_name", {}),
    "vitem": (["item_id"], "content", {"lat": "latitude", "lon": "longitude"}),
    "plan": (["plan_id"], "name", {"plan_name": "name"}),
    "vline": (["line_id"], "name", {}),
    "punch": (["id"], "address", {}),
    "aloc": (["id"], "name", {"lat": "latitude", "lon": "longitude", "time_1": "time1", "time_2": "time2", "time_3": "time3", "time_4": "time4", "time_5": "time5", "time_6": "time6"}),
    "task": (["task_id"], "title", {}),
    "notice": (["notice_id"], "title", {"public_nick_name": "nick_name"}),
    "share": (["share_id"], "content", {"image": "pic", "title": "content"}),
    "approval": (["approval_id"], "content", {"image": "pic", "title": "content", "employee_pic": "create_employee_pic", "approval_type": "status"}),
    "log": (["log_id"], "content", {"employee_name": "nick_name"}),
    "news": (["news_id"], "title", {}),
    "feedback": (["id"], "content", {}),
    "message": (["message_id", "id"], "title", {"message_id": "id", "send_nick_name": "send_name"}),
    "push": (["id"], "message_type", {}),
    "role": (["role_id"], "name", {}),
    "company": (["company_id"], "name", {"company_name": "name"}),
}
# joins added on output: key -> (store, [(output key, stored field)])
JOIN = {
    "customer_id": ("customer", [("customer_name", "customer_name"), ("cus_name", "customer_name")]),
    "employee_id": ("employee", [("nick_name", "nick_name"), ("employee_name", "nick_name"), ("employee_pic", "pic")]),
    "biz_user_id": ("employee", [("biz_user_name", "nick_name"), ("biz_nick_name", "nick_name")]),
    "delivery_user_id": ("employee", [("delivery_nick_name", "nick_name"), ("delivery_phone", "phone")]),
    "storage_user_id": ("employee", [("storage_nick_name", "nick_name"), ("storage_phone", "phone")]),
    "receive_id": ("employee", [("receive_name", "nick_name"), ("receive_pic", "pic")]),
    "apply_employee_id": ("employee", [("apply_employee_name", "nick_name")]),
    "warehouse_id": ("warehouse", [("warehouse_name", "name")]),
    "sr_warehouse_id": ("warehouse", [("sr_warehouse_name", "name")]),
    "from_warehouse_id": ("warehouse", [("from_warehouse_name", "name")]),
    "to_warehouse_id": ("warehouse", [("to_warehouse_name", "name")]),
    "area_id": ("area", [("area_name", "name"), ("area_name1", "name")]),
    "level_id": ("level", [("level_name", "name")]),
    "line_id": ("line", [("line_name", "name")]),
    "office_id": ("office", [("office_name", "name")]),
    "org_id": ("office", [("office_name", "name")]),
    "job_id": ("job", [("job_name", "job_name")]),
    "supplier_id": ("supplier", [("supplier_name", "name")]),
    "suppliers_id": ("supplier", [("supplier_name", "name"), ("suppliers_name", "name")]),
    "account_id": ("account", [("account_name", "name")]),
    "account_item_id": ("acitem", [("account_item_name", "name")]),
    "clearingform_id": ("clearing", [("cleraingform_name", "name"), ("clearingform_name", "name")]),
    "brand_id": ("brand", [("brand", "name"), ("brand_name", "name")]),
    "spec_id": ("spec", [("spec_name", "name")]),
    "ware_id": ("ware", [("ware_name", "ware_name"), ("pack_name", "pack_name")]),
    "approval_type_id": ("approval_type", [("approval_type_name", "name")]),
    "parent_id": (None, []),
}
TYPE_STORE = {"customer": "ctype", "ware": "wtype"}
SKIP = {"token", "page", "page_size", "page_zie", "pagesize", "check", "is_push", "sign", "time", "cid"}
NOFILTER = SKIP | {"lon", "lat", "km", "source", "is_filter", "form", "is_order", "last_time", "commend_type", "is_product", "filter_lot"}
KEYWORDS = ("keyword", "search_key", "name", "ware_name", "title", "nick_name", "ref", "barcode", "lot_name")
RANGES = (("begin_time", "end_time"), ("begin_date", "end_date"), ("start_date", "end_date"))
TIME_FIELDS = ("bizdt", "deadline", "visit_plan_date", "order_time")
BILLS = {"order", "srbill", "transfer", "icbill", "instorage", "outstorage", "stock"}


class Ctx:
    """One request: params p, optional file f=(filename, bytes), the signed-in user and the db."""

    def __init__(self, db, p, f=None):
        self.db, self.p, self.f, self.user = db, p, f, None

    @property
    def cid(self):
        return self.user["company_id"] if self.user else 0

    @property
    def uid(self):
        return self.user["id"] if self.user else 0

    def g(self, *keys, default=""):
        for k in keys:
            if not blank(self.p.get(k)):
                return self.p[k]
        return default


def parse_value(k, v):
    s = v.strip() if isinstance(v, str) else v
    if isinstance(s, str) and s[:1] in "[{" and s[-1:] in "]}":
        try:
            return json.loads(s)
        except ValueError:
            pass
    if k in TIME_FIELDS and isinstance(s, str) and to_ts(s) is not None:
        return to_ts(s)
    return v


def rows(S, res, every_company=False):
    return [r for r in S.db.t(res).values() if every_company or r.get("company_id") == S.cid]


def find(S, res, idv):
    r = S.db.get(res, idv)
    return r if r and r.get("company_id") in (S.cid, None) else None


def ids_of(S, res):
    for k in RES[res][0]:
        if not blank(S.p.get(k)):
            return split(S.p[k])
    return []


def stamp_new(S, res, rec):
    t = now()
    rec.update(id=rec.get("id") or S.db.new_id(res), add_time=t, date_created=t, company_id=S.cid)
    rec[RES[res][0][0]] = rec["id"]
    rec.setdefault("status", 0)
    if S.user:
        u = S.user
        for k, v in (("create_employee_id", u["id"]), ("create_employee_name", u["nick_name"]), ("create_employee_pic", u.get("pic", ""))):
            rec.setdefault(k, v)
        rec.setdefault("employee_id", u["id"])
    if res in BILLS | {"receiving", "payment"} and not rec.get("ref"):
        rec["ref"] = rec["order_no"] = str(rec.get("code") or next_code(S))
    rec.setdefault("bizdt", t)
    return rec


def next_code(S):
    kv = S.db.kv(S.cid)
    kv["code_seq"] = kv.get("code_seq", 0) + 1
    return int(ymd(fmt="%y%m%d")) * 1000 + kv["code_seq"] % 1000  # stays below 2^31: the app parses it as an int


def op_save(S, res, extra=None):
    """Upsert: empty/0/-1 id makes a new record, else the stored one is updated with every param sent."""
    idv = (ids_of(S, res) or [None])[0]
    rec = find(S, res, idv) if idv else None
    new = rec is None
    rec = dict(rec or {})
    for k, v in S.p.items():
        if k not in SKIP and k not in RES[res][0] and k != "id":
            rec[k] = parse_value(k, v)
    rec.update(extra or {})
    if new:
        stamp_new(S, res, rec)
    else:
        rec["update_time"] = now()
    S.db.put(res, rec)
    return rec


def op_list(S, res, recs=None, keep=(), arr=()):
    """Enriched records, filtered: equality on params the records carry, substring on keyword params, date ranges; newest first."""
    out = []
    recs = [enrich(S, res, r, arr) for r in (rows(S, res) if recs is None else recs)]
    flt = {k: v for k, v in S.p.items() if k not in NOFILTER and k not in KEYWORDS and not blank(v) and k not in keep
           and not any(k in r for r in RANGES)}
    kw = [S.p[k] for k in KEYWORDS if not blank(S.p.get(k)) and k not in keep]
    rng = [(to_ts(S.p.get(a)), to_ts(S.p.get(b), True)) for a, b in RANGES if S.p.get(a) or S.p.get(b)]
    for r in recs:
        if any(k in r and not isinstance(r[k], (list, dict)) and str(r[k]) != str(v) for k, v in flt.items()):
            continue
        if kw and not any(w in str(r.get(f, "")) for w in kw for f in (RES[res][1], "name", "title", "content", "ref", "barcode", "phone", "customer_name", "nick_name")):
            continue
        t = r.get("bizdt") or r.get("add_time") or 0
        t = t if isinstance(t, int) else (to_ts(t) or 0)
        if any((a and t < a) or (b and t > b) for a, b in rng):
            continue
        out.append(r)
    out.sort(key=lambda r: (r.get("sort_key", 0), r.get("add_time", 0), r.get("id", 0)), reverse=True)
    return out


def page(S, items):
    size = int(num(S.g("page_size", "page_zie", "pagesize", default="0")))
    p = max(int(num(S.g("page", default="1"))), 1)
    return items[(p - 1) * size: p * size] if size > 0 else items


def enrich(S, res, rec, arr=()):
    """Copy of rec with joined names, aliases, split arrays and (for bills) lines and totals."""
    r = dict(rec)
    for k, (store, pairs) in JOIN.items():
        if store and not blank(r.get(k)) and not isinstance(r[k], list):
            j = S.db.get(store, r[k])
            for out, f in pairs if j else ():
                if blank(r.get(out)):
                    r[out] = j.get(f, "")
    ts = TYPE_STORE.get(res)
    if res in ("instorage", "outstorage"):
        kinds = S.db.d["kv"].get("0", {}).get("storage_types", {}).get("1" if res == "instorage" else "2", [])
        r.setdefault("type_name", next((k["value"] for k in kinds if str(k["key"]) == str(r.get("type_id"))), ""))
    elif ts:
        j = S.db.get(ts, r.get("type_id") or r.get("ware_type_id"))
        if j:
            r.setdefault("type_name", j.get("name", ""))
    for out, f in RES[res][2].items():
        if out not in r and f in r:
            r[out] = r[f]
    r.setdefault("letter", (str(r.get(RES[res][1]) or r.get("customer_name") or "#")[:1]).upper())
    if res in BILLS:
        bill_lines(S, r)
    for k in arr:
        if k in r:
            r[k] = split(r[k])
    return r


def price_list(S, ware):
    """The ware's units from its spec_list, with spec names joined."""
    out = []
    for s in lines(ware, "spec_list"):
        sp = S.db.get("spec", s.get("spec_id")) or {}
        name = sp.get("name", s.get("spec_name", ""))
        out.append(dict(s, spec_name=name, unit=name, ware_id=ware["id"], id=s.get("spec_id")))
        out[-1].setdefault("dis_price", "")  # the older goods form saves none; the newer one shows it as text
    return out


def base_qty(S, ware_id, spec_id, q):
    """Quantity in the ware's small unit (a large-pack spec counts large_pack_num small units)."""
    w = S.db.get("ware", ware_id) or {}
    for s in lines(w, "spec_list"):
        if str(s.get("spec_id")) == str(spec_id) and str(s.get("is_large_pack")) == "1":
            return q * (num(s.get("large_pack_num")) or 1)
    return q


def bill_lines(S, r):
    items, gifts, cnt, total = {}, [], 0.0, 0.0
    # stock counts come as [{ware_id, detail: [{quantity, spec_id, price}]}]: one line per detail
    stocks = [{**s, **d, "quantity1": d.get("quantity", ""), "unit": (S.db.get("spec", d.get("spec_id")) or {}).get("name", "")}
              for s in lines(r, "stocks") for d in (s.get("detail") or [s])]
    for ln in lines(r, "orders") + stocks:
        w = S.db.get("ware", ln.get("ware_id")) or {}
        sp = S.db.get("spec", ln.get("spec_id")) or {}
        q, price = qty(ln), num(ln.get("price", ln.get("ware_price")))  # returns send ware_price
        amount = num(ln["total_price"]) if not blank(ln.get("total_price")) else price * q
        cnt += q
        total += amount
        spec = next((s for s in lines(w, "spec_list") if str(s.get("spec_id")) == str(ln.get("spec_id"))), {})
        pb = dict(ln, spec_name=sp.get("name", ""), ware_nums=q, store_nums=q, balance_money=amount, price=ln.get("price", ""),
                  is_large_pack=spec.get("is_large_pack", 0), large_pack_num=spec.get("large_pack_num", 0),
                  remark=ln.get("description", ln.get("remark", "")), name=w.get("ware_name", ""))
        key = (str(ln.get("ware_id")), str(ln.get("is_gift", "0")), str(ln.get("lot_id", "")))
        it = items.get(key)
        if not it:
            it = items[key] = dict(ln, ware_id=ln.get("ware_id"), name=w.get("ware_name", ""), ware_name=w.get("ware_name", ""),
                                   pack_name=w.get("pack_name", ""), spec_name=pb["spec_name"], is_gift=str(ln.get("is_gift", "0")),
                                   lot=str(w.get("lot", "0")), shelf_day=w.get("shelf_day", ""), photo_url=split(w.get("pic")),
                                   price_list=[], ware_count=0, money=0, stocks=0, stock_detail=[])
        it["price_list"].append(pb)
        it["stock_detail"].append(pb)
        it["ware_count"] += q
        it["stocks"] = it["ware_count"]
        it["money"] = money(num(it["money"]) + amount)
    lst = list(items.values())
    r["list"] = lst
    r["gift_list"] = [i for i in lst if i["is_gift"] == "1"]
    r["order_count"] = int(cnt) if cnt == int(cnt) else cnt
    r["ware_count"] = len({str(i["ware_id"]) for i in lst})  # 品种: the distinct goods (the lines' ware_count and order_count are quantities)
    r.setdefault("total_money", money(total))
    r.setdefault("total_amount", money(total))
    r.setdefault("order_amount", money(total - num(r.get("discount_money"))))
    r.setdefault("money", money(total))
    r.setdefault("amount", r["total_money"])
