# Stand-in for the app's HTTP backend: the paths that need their own code (sign-in, upload, menus, visits, punches, stock, reports).
import math, os, random, time
from collections import defaultdict

from core import (Fail, RES, blank, base_qty, enrich, find, lines, money, now, num, op_list, op_save, page,
                  price_list, qty, rows, split, to_ts, ymd, next_code)

PERMS = ("91 92 93 94 95 96 97 98-01 99 100 101 102 103 103-01 103-02 104 104-01 104-02 105 105-01 106 106-01 107 107-01 "
         "107-02 107-03 108 108-01 108-02 108-03 108-04 109 109-01 109-02 109-03 109-04 110 110-01 110-02 110-03 110-04 111 "
         "112 113 114 115 115-01 115-02 115-03 115-04 115-05 115-06 116 116-01 116-02 116-03 116-04 117 117-01 117-02 117-03 "
         "117-04 118 118-01 118-02 119 120 120-01 120-02 120-03 121 122 123 124 125 125-01 126 126-01 126-02 126-03 126-04 "
         "126-05 126-06 126-07 126-08 127 127-01 127-02 127-03 127-04 127-05 127-06 128 129 129-01 129-02 129-03 129-04 129-05 "
         "129-06 130 131 132 133 134 135 136 137 138 139 140 141 142 143 144 145 146 147 149 150 151 152 153 154 154-02 155 "
         "156 157 157-01 157-02 158 158-02 158-03 158-04 159 159-02 159-03 159-04 160 161 161-01 161-02 162 162-02 162-03 163 "
         "164 164-02 165 165-02 178 178-02 178-03 178-04 178-05 178-06 179 179-02 179-03 179-04 179-05 180 180-02 180-03 "
         "180-04 180-05 181 182 182-01 183 183-01 184 184-01 186 186-01 186-02 186-03 186-04 187 187-01 187-02 187-03 187-04 "
         "189 189-01 189-02 189-03 189-04 189-05 190 190-01 190-02 190-03 190-04 191 191-01 191-02 191-03 191-04 192 192-01 "
         "192-02 192-03 192-04 193 193-01 193-02 193-03 193-04 197 197-02 197-03 198 198-01 198-02 198-03 198-04 199 199-01 "
         "199-02 199-03 199-04 200 200-01 200-02 200-03 200-04 201 201-01 201-02 201-03 201-04 207 207-01 207-02 207-03 207-04 "
         "210 210-02 211 211-02 211-03 211-04 211-05 213 215 215-01 215-02 215-03 215-04").split()
ROLES = {"1001": "老板", "1002": "副老板", "1003": "高级用户"}
SIGN_FLAGS = {"1": "photo_status", "2": "order_status", "3": "stock_status", "4": "visit_status", "5": "sr_status", "6": "receive_status"}


def same(a, b):
    return str(a) == str(b)


def me(S):
    return S.user


def emp(S, i):
    return S.db.get("employee", i) or {}


# ---------- account ----------
def new_token(S):
    while True:
        t = str(random.randint(10 ** 8, 10 ** 9 - 1))
        if t not in S.db.d["tokens"]:
            return t


def by_phone(S, phone):
    return next((e for e in S.db.t("employee").values() if e.get("phone") == phone and not e.get("deleted")), None)


def check_code(S, phone, code):
    if blank(code) or S.db.d["codes"].get(phone) != str(code):
        raise Fail("验证码错误")


def login(S, R):
    u = by_phone(S, S.p.get("phone", ""))
    if not u or u.get("password") != S.p.get("pwd"):
        raise Fail("账号或密码错误")
    tok = new_token(S)
    S.db.d["tokens"][tok] = u["id"]
    co = S.db.get("company", u["company_id"]) or {}
    roles = split(u.get("role_ids")) or ["1003"]
    data = {"id": str(u["id"]), "company_id": str(u["company_id"]), "company_name": co.get("name", ""),
            "job_name": (S.db.get("job", u.get("job_id")) or {}).get("job_name", ""), "role": ROLES.get(roles[0], ""),
            "role_id": roles[0], "nick_name": u.get("nick_name", ""), "pic": u.get("pic", ""), "phone": u["phone"],
            "baidu_user_id": u.get("baidu_user_id", ""), "baidu_channel_id": u.get("baidu_channel_id", ""), "role_ids": roles}
    return {"token": tok, "data": data}


def register(S, R):
    p = S.p
    check_code(S, p.get("phone"), p.get("check_code"))
    if by_phone(S, p.get("phone")):
        raise Fail("该手机号已注册")
    if blank(p.get("pwd")) or blank(p.get("company_name")):
        raise Fail("请填写完整信息")
    return {"data_id": make_company(S.db, p)["id"]}


def make_company(db, p):
    """A company and its owner (role 1001); also used for the seed file."""
    t = now()
    cid = db.new_id("company")
    db.put("company", {"id": cid, "company_id": cid, "name": p.get("company_name", ""), "type": p.get("type", "0"),
                       "province": p.get("province", ""), "city": p.get("city", ""), "area": p.get("area", ""),
                       "phone": p["phone"], "linkman": p.get("nick_name", ""), "add_time": t, "is_check": 0})
    for name in ("销售收入", "采购支出"):  # the account items that new receipts and payments start with (ids 1 and 2 in the first company)
        i = db.new_id("acitem")
        db.put("acitem", {"id": i, "account_item_id": i, "company_id": cid, "name": name, "sort": 0, "status": 0, "remark": "", "add_time": t})
    eid = db.new_id("employee")
    return db.put("employee", {"id": eid, "employee_id": eid, "company_id": cid, "phone": p["phone"], "password": p.get("pwd", ""),
                               "nick_name": p.get("nick_name", ""), "role_ids": "1001", "is_manager": 1, "pic": "", "add_time": t,
                               "status": 0})


def phone_code(S, R):
    code = "%06d" % random.randint(0, 999999)
    S.db.d["codes"][S.p.get("phone", "")] = code
    return {}


def valid_code(S, R):
    check_code(S, S.p.get("phone"), S.p.get("check_code"))
    return {}


def reset_pwd(S, R):
    check_code(S, S.p.get("phone"), S.p.get("check_code"))
    u = by_phone(S, S.p.get("phone"))
    if not u:
        raise Fail("该手机号未注册")
    u["password"] = S.p.get("pwd", "")
    return {}


def modify_pwd(S, R):
    if me(S).get("password") != S.p.get("old_pwd"):
        raise Fail("原密码错误")
    me(S)["password"] = S.p.get("pwd", "")
    return {}


def change_phone(S, R):
    check_code(S, S.p.get("phone"), S.p.get("check_code"))
    if by_phone(S, S.p.get("phone")):
        raise Fail("该手机号已被使用")
    me(S)["phone"] = S.p["phone"]
    return {}


def logout(S, R):
    S.db.d["tokens"] = {k: v for k, v in S.db.d["tokens"].items() if k != S.p.get("token")}
    return {}


def set_face(S, R):
    me(S)["pic"] = S.p.get("pic", "")
    return {}


def set_push(S, R):
    me(S).update(baidu_user_id=S.p.get("user_id", ""), baidu_channel_id=S.p.get("channel_id", ""), device_type=S.p.get("device_type", ""))
    return {}


def account_detail(S, R):
    return {"data": enrich(S, "employee", {k: v for k, v in me(S).items() if k != "password"})}


def employee_save(S, R):
    p = S.p
    other = by_phone(S, p.get("phone", ""))
    if other and str(other["id"]) != str(p.get("employee_id")):
        raise Fail("该手机号已存在")
    extra = {}
    if not blank(p.get("password")):
        extra["password"] = p["password"]
    p.pop("password", None)
    r = op_save(S, "employee", extra)
    r.setdefault("password", "123456")
    r["pic"] = (split(r.get("photo_url")) or [r.get("pic", "")])[0]
    return {"data_id": r["id"]}


def employee_detail(S, R):
    e = by_phone(S, S.p["phone"]) if blank(S.p.get("employee_id")) and S.p.get("phone") else find(S, "employee", S.p.get("employee_id"))
    if not e:
        raise Fail("员工不存在")
    r = enrich(S, "employee", {k: v for k, v in e.items() if k != "password"}, ("photo_url",))
    r["parent_nick_name"] = emp(S, e.get("parent_id")).get("nick_name", "")
    r["role_name"] = ",".join(ROLES.get(x, "") for x in split(e.get("role_ids")))
    return r


def employees(S, R):
    out = []
    for e in op_list(S, "employee", [e for e in rows(S, "employee") if not e.get("deleted")]):
        e = {k: v for k, v in e.items() if k != "password"}
        out.append(e)
    return {"list": page(S, out)}


def by_office(S, R):
    """The department tree: office nodes, then employee leaves (ids offset so both kinds stay unique; uid = employee id)."""
    out = [{"id": str(o["id"]), "pId": str(int(num(o.get("parent_id")))), "name": o.get("name", ""), "uid": "", "open": False, "phone": "", "icon": "", "image": ""}
           for o in rows(S, "office")]
    for e in rows(S, "employee"):
        if not e.get("deleted"):
            out.append({"id": str(100000 + e["id"]), "pId": str(int(num(e.get("office_id")))), "name": e.get("nick_name", ""), "uid": str(e["id"]),
                        "phone": e.get("phone", ""), "icon": e.get("pic", ""), "image": e.get("pic", ""), "open": False})
    return {"list": out}


def roles(S, R):
    return {"list": [{"id": k, "name": v, "remark": ""} for k, v in ROLES.items()]}


# ---------- upload ----------
def upload(S, R):
    if not S.f:
        raise Fail("没有文件")
    name, data = S.f
    ext = os.path.splitext(name)[1].lower() or ".jpg"
    rel = "/Uploads/%s/%d%s" % (ymd(fmt="%Y%m%d"), S.db.new_id("upload"), ext)
    path = os.path.join(S.db.upload_dir, rel.lstrip("/"))
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "wb") as f:
        f.write(data)
    return {"savepath": rel}


# ---------- permissions ----------
def perm_catalog(S):
    extra = [r.get("key") or str(r["id"]) for r in rows(S, "perm")]
    return PERMS + [x for x in extra if x not in PERMS]


def granted(S, user):
    rs = split(user.get("role_ids"))
    if "1001" in rs:
        return perm_catalog(S)
    kv = S.db.kv(S.cid)
    saved = [kv["auths_" + r] for r in rs if "auths_" + r in kv]
    return sorted({x for s in saved for x in s}) if saved else perm_catalog(S)


def menu_perm(S, R):
    return {"menus": "[" + ",".join(granted(S, me(S))) + "]", "version_id": str(S.db.kv(S.cid).get("version_id", "2"))}


def main_menu(S, R):
    return {"menus": [{"id": int(x)} for x in granted(S, me(S)) if x.isdigit()]}


def auth_list(S, R, chosen=None):
    names = {r.get("key") or str(r["id"]): r.get("name", "") for r in rows(S, "perm")}
    return {"list": [{"id": x, "key": x, "name": names.get(x) or x, "parent_id": x.split("-")[0] if "-" in x else "0", "default_role": "1001"}
                     for x in perm_catalog(S) if chosen is None or x in chosen]}


def auth_detail(S, R):
    rid = S.p.get("role_id", "")
    kv = S.db.kv(S.cid)
    return auth_list(S, R, kv.get("auths_" + rid, perm_catalog(S)))


def auth_save(S, R):
    S.db.kv(S.cid)["auths_" + S.p.get("role_id", "")] = split(S.p.get("auths"))
    return {}


# ---------- kv settings ----------
KV_DEFAULTS = {
    "attendance": {"sign_in_minutes": 0, "sign_out_minutes": 0, "work_day": "1111100", "ring_tone": 0, "shake": 0, "sign_in_warn": 0, "sign_out_warn": 0},
    "order_config": {k: 0 for k in ("wareOrderDeliveryCheck", "wareOrderBalanceCheck", "lotInventory", "wareOrderClearCheck", "wareOrderStatus",
                                    "saleStatus", "outStorageStatus", "inStorageStatus", "visitDistance", "visitNoSignIn", "visitNoWater", "visitSignOutImage")},
    "shop": {"image": "", "logo": "", "background_image": ""},
}


def kv_get(S, R):
    kv = S.db.kv(S.cid).get(R["res"], {})
    out = dict(KV_DEFAULTS.get(R["res"], {}), **kv)
    for k in R.get("arr", ()):
        out[k] = split(out.get(k))
    if "wrap" in R:
        k, f = R["wrap"].split(":")
        out[k] = [{f: x} for x in split(out.get(k))]
    return out


def kv_set(S, R):
    kv = S.db.kv(S.cid).setdefault(R["res"], {})
    if "item_key" in S.p:
        kv[S.p["item_key"]] = S.p.get("item_value", "")
    else:
        kv.update({k: v for k, v in S.p.items() if k != "token"})
    return {}


def print_get(S, R):
    kv = S.db.kv(S.cid).get("print", {})
    return {"detail": [dict({"page_head": "", "page_foot": "", "page_foot_img": ""}, type=t, **v) for t, v in sorted(kv.items())]
            or [{"page_head": "", "page_foot": "", "page_foot_img": "", "type": "1"}]}


def print_save(S, R):
    S.db.kv(S.cid).setdefault("print", {})[S.p.get("type", "1")] = {"page_head": S.p.get("page_head", ""), "page_foot": S.p.get("page_foot", "")}
    return {}


def order_config(S, R):
    return {"detail": kv_get(S, dict(R, res="order_config"))}


def print_heads(S, t="1"):
    v = S.db.kv(S.cid).get("print", {}).get(t, {})
    return {"printPageHead": v.get("page_head", ""), "printPageFoot": v.get("page_foot", "")}


def company_detail(S, R):
    co = S.db.get("company", S.g("company_id", default=S.cid)) or {}  # company_id 0: the user's own company
    names = {a["area_id"]: a["area_name"] for a in S.db.d["kv"].get("0", {}).get("areas", [])}
    industries = {str(i["id"]): i["name"] for i in S.db.d["kv"].get("0", {}).get("industries", [])}
    return {"data": dict(co, version_name=co.get("version_name", ""), **{k + "_name": names.get(str(co.get(k)), "") for k in ("province", "city", "area")},
                         industry_name=",".join(industries.get(i, "") for i in split(co.get("industry_id"))))}


def company_save(S, R):
    co = S.db.get("company", S.cid)
    co.update({k: v for k, v in S.p.items() if k not in ("token", "company_id")})
    if "licence_url" in S.p:
        co["is_check"] = 1
    return {}


def system_time(S, R):
    return {"time": now()}


def random_code(S, R):
    return {"code": str(next_code(S))}


def upgrade(S, R):
    return dict({"version_code": "0", "update_type": 0, "name": "", "version_name": "", "lowest_version": "0", "update_url": "", "desc": ""},
                **S.db.d["kv"].get("0", {}).get("upgrade", {}))


def content(S, R):
    return {"data": {"content": S.db.d["kv"].get("0", {}).get("content", {}).get(S.p.get("name", ""), "")}}


def system_area(S, R):
    """The regions (or the list named by key, e.g. industries) of the seed data, one level: the children of parent_id (0 for the top)."""
    return {"list": [a for a in S.db.d["kv"].get("0", {}).get(R.get("key", "areas"), []) if a["parent_id"] == S.p.get("parent_id", "0")]}


def storage_types(S, R):
    return {"list": S.db.d["kv"].get("0", {}).get("storage_types", {}).get(S.p.get("type", "1"), [])}


# ---------- favorites ----------
def fav_key(S):
    return "fav_%s_%s_%s" % (S.uid, S.p.get("type", ""), S.p.get("rid", ""))


def is_favorite(S, R):
    return {"status": 1 if S.db.kv(S.cid).get(fav_key(S)) else 0}


def update_favorite(S, R):
    kv = S.db.kv(S.cid)
    kv[fav_key(S)] = 1 if str(S.p.get("status")) == "1" else 0
    return {}


def favorites(S, R):
    out = []
    pre = "fav_%s_%s_" % (S.uid, S.p.get("type", ""))
    for k, v in S.db.kv(S.cid).items():
        if k.startswith(pre) and v:
            rid = k[len(pre):]
            src = S.db.get("company" if S.p.get("type") == "1" else "ware", rid) or {}
            co = src if S.p.get("type") == "1" else S.db.get("company", src.get("company_id")) or {}  # a product: its company, and its ware type
            out.append({"rid": rid, "favorite_id": rid, "name": src.get("name") or src.get("ware_name", ""), "company_name": co.get("name", ""),
                        "product_type_name": (S.db.get("wtype", src.get("ware_type_id")) or {}).get("name", ""),
                        "address": src.get("address", ""), "products": src.get("products", ""), "image": split(src.get("pic") or src.get("image"))})
    return {"list": page(S, out)}


# ---------- wares and stock ----------
def is_void(r):
    return str(r.get("is_void", "0")) == "1"


def stock_map(S, skip=None):
    """Stock per (warehouse, ware) in small units worked out from the stored bills."""
    m = defaultdict(float)

    def add(wh, ln, sign):
        m[(str(wh), str(ln.get("ware_id")))] += sign * base_qty(S, ln.get("ware_id"), ln.get("spec_id"), qty(ln))

    for res, sign in (("instorage", 1), ("outstorage", -1), ("srbill", 1), ("transfer", 0), ("icbill", 0), ("order", -1)):
        for r in rows(S, res):
            if is_void(r) or skip == (res, str(r["id"])):
                continue
            for ln in lines(r):
                if res == "transfer":
                    add(r.get("from_warehouse_id"), ln, -1)
                    add(r.get("to_warehouse_id"), ln, 1)
                elif res == "icbill":
                    if not blank(ln.get("diff_count")):
                        m[(str(r.get("warehouse_id")), str(ln.get("ware_id")))] += base_qty(S, ln.get("ware_id"), ln.get("spec_id"), num(ln["diff_count"]))
                elif res == "order":
                    if r.get("delivered"):
                        g = str(ln.get("is_gift", "0"))
                        add(r.get("sr_warehouse_id") if g == "3" and not blank(r.get("sr_warehouse_id")) else r.get("warehouse_id"), ln, 1 if g == "3" else -1)
                else:
                    add(r.get("warehouse_id"), ln, sign)
    return m


def base_spec_name(S, w):
    for s in lines(w, "spec_list"):
        if str(s.get("is_large_pack", "0")) != "1":
            return (S.db.get("spec", s.get("spec_id")) or {}).get("name", "")
    return w.get("pack_name", "")


def check_short(S, wh, order_lines, skip=None, outflow=lambda ln: str(ln.get("is_gift", "0")) in ("0", "1", "2")):
    if blank(wh):
        return
    m = stock_map(S, skip)
    need = defaultdict(float)
    for ln in order_lines:
        if outflow(ln):
            need[str(ln.get("ware_id"))] += base_qty(S, ln.get("ware_id"), ln.get("spec_id"), qty(ln))
    errs = []
    for wid, n in need.items():
        have = m.get((str(wh), wid), 0.0)
        if n > have + 1e-9:
            w = S.db.get("ware", wid) or {}
            errs.append({"ware_name": w.get("ware_name", ""), "store_nums": "%g" % n, "warehouse_name": (S.db.get("warehouse", wh) or {}).get("name", ""),
                         "balance_count": "%g" % have, "spec_name": base_spec_name(S, w), "ware_id": wid})
    if errs:
        raise Fail("库存不足", errorList=errs)


def ware_view(S, w, wh=None, m=None, cprice=None):
    r = enrich(S, "ware", w, ("photo_url",))
    r.setdefault("photo_url", [])  # a ware saved without pictures: the detail page reads its length
    r["price_list"] = price_list(S, w)
    if cprice:
        for pb in r["price_list"]:
            c = cprice.get((str(w["id"]), str(pb.get("spec_id"))))
            if c:
                pb["price"] = c.get("price", pb.get("price"))
                r["status"] = c.get("status", r.get("status"))
    small = next((pb for pb in r["price_list"] if str(pb.get("is_large_pack")) != "1"), {})
    large = next((pb for pb in r["price_list"] if str(pb.get("is_large_pack")) == "1"), {})
    r.update(smailprice=small.get("price", ""), bigprice=large.get("price", ""), bignum=int(num(large.get("large_pack_num"))),
             smailnum="1", code=r.get("code") or small.get("barcode", ""), barcode=r.get("barcode") or small.get("barcode", ""))
    if m is not None:
        tot = sum(v for (h, wid), v in m.items() if wid == str(w["id"]) and (blank(wh) or h == str(wh)))
        r["inventory_count"] = r["usable_count"] = r["ic_count"] = r["inventory_count_v2"] = r["store_nums"] = "%g" % tot
    r["is_lot"] = str(r.get("lot", "0")) == "1"
    return r


def ware_rows(S):
    p = dict(S.p)
    for a, b in (("waretype_id", "ware_type_id"), ("ware_type", "ware_type_id"), ("type_id", "ware_type_id")):
        if a in p:
            p[b] = p.pop(a)
    for k in ("warehouse_id", "type", "is_product", "industry_id", "customer_id", "source", "lot_id", "status", "keyword", "barcode"):
        p.pop(k, None)
    saved, S.p = S.p, p
    # status=1 (the pickers) asks for the goods on sale only: a ware saved with status 1 is off sale
    on_sale = str(saved.get("status")) == "1"
    kw = next((str(saved[k]) for k in ("keyword", "barcode") if not blank(saved.get(k))), "")  # the stock query sends a scanned code as barcode
    commend = "" if blank(saved.get("commend_type")) else str(saved["commend_type"])  # a recommendation group: the wares saved with it among their commend_id
    try:
        return op_list(S, "ware", [w for w in rows(S, "ware", not blank(saved.get("is_product"))) if (not on_sale or blank(w.get("status")))
                                   and (not commend or commend in split(w.get("commend_id")))
                                   and kw in "|".join(str(x) for x in [w.get("ware_name", ""), w.get("code", ""), w.get("barcode", "")]
                                                      + [s.get("barcode", "") for s in lines(w, "spec_list")])])
    finally:
        S.p = saved


def cprices(S, customer_id):
    return {(str(x.get("ware_id")), str(x.get("spec_id"))): x for x in S.db.kv(S.cid).get("cware_%s" % customer_id, [])}


def wares(S, R):
    m = stock_map(S)
    items = [ware_view(S, w, S.p.get("warehouse_id"), m, cprices(S, S.p.get("customer_id"))) for w in ware_rows(S)]
    if str(S.p.get("type")) == "1":  # stock filter: goods with stock left only
        items = [i for i in items if num(i["store_nums"]) > 0]
    for i in items:
        pl = i["price_list"]
        small = next((pb for pb in pl if str(pb.get("is_large_pack")) != "1"), {})
        large = next((pb for pb in pl if str(pb.get("is_large_pack")) == "1"), {})
        i.update(price=small.get("price", ""), spec_name=small.get("spec_name", ""), large_price=large.get("price", ""),
                 large_spec_name=large.get("spec_name", ""), packList=pl)
    if R.get("allotted"):  # the allot screens: every ware, checked (status 1) when allotted to the customer
        cp = cprices(S, S.p.get("customer_id"))
        for i in items:
            i["status"] = int(num(next((c.get("status") for k, c in cp.items() if k[0] == str(i["id"])), 0)))
    return {"list": page(S, items), "total_count": len(items)}


def ware_all(S, R):
    m = stock_map(S)
    ids = split(S.p.get("ware_ids"))
    return {"list": [ware_view(S, w, None, m) for w in rows(S, "ware") if str(w["id"]) in ids]}


def ware_detail(S, R):
    w = find(S, "ware", S.g("ware_id", "product_id")) or S.db.get("ware", S.g("ware_id", "product_id"))
    if not w:
        raise Fail("商品不存在")
    r = ware_view(S, w, None, stock_map(S))
    r.setdefault("desc", "")  # the older goods form renders it as HTML, also for goods saved without one
    r["levelPriceList"] = [level_row(S, lp) for lp in lines(w, "level_price_list")]
    r["largeList"] = r["price_list"]
    return dict(r, detail=r) if R.get("key") == "both" else {R.get("key", "detail"): r}


def level_row(S, lp):
    lv = S.db.get("level", lp.get("level_id")) or {}
    return dict(lp, level_id=str(lp.get("level_id")), is_large=str(lp.get("is_large", "0")), name=lv.get("name", ""), discount=lv.get("discount", ""))


def level_prices(S, R):
    """Every customer level with the ware's stored price for it; status carries is_large (0 small unit, 1 large pack)."""
    w = find(S, "ware", S.p.get("ware_id")) or {}
    big = str(S.p.get("status") or "0")
    saved = {str(lp.get("level_id")): lp for lp in lines(w, "level_price_list") if str(lp.get("is_large", "0")) == big}
    lv = sorted(rows(S, "level"), key=lambda x: x["id"])
    return {"list": [level_row(S, dict(saved.get(str(x["id"]), {}), level_id=x["id"], is_large=big)) for x in lv]}


def cware_save(S, R):
    S.db.kv(S.cid)["cware_%s" % S.p.get("customer_id")] = parse_json(S.p.get("wares"))
    return {}


def select_price(S, R):
    w = find(S, "ware", S.p.get("ware_id"))
    if not w:
        return {"list": []}
    r = ware_view(S, w, S.p.get("warehouse_id"), stock_map(S), cprices(S, S.p.get("customer_id")))
    hist = history_lines(S)
    for pb in r["price_list"]:
        pb["memory_price"] = [{"money": h["ware_price"]} for h in hist if h["spec_id"] == str(pb.get("spec_id"))][:3]
        pb["store_nums"] = int(num(r["store_nums"]))
    r["ware_id"] = w["id"]
    return {"list": [r]}


def history_lines(S):
    out = []
    for o in rows(S, "order"):
        if str(o.get("customer_id")) != str(S.p.get("customer_id")) or is_void(o):
            continue
        for ln in lines(o):
            if str(ln.get("ware_id")) == str(S.p.get("ware_id")):
                out.append({"order_time": ymd(o["add_time"], "%Y-%m-%d %H:%M"), "ware_price": str(ln.get("price", "")), "ware_nums": "%g" % qty(ln),
                            "spec_id": str(ln.get("spec_id", "")), "is_gift": str(ln.get("is_gift", "0")), "ware_id": str(ln.get("ware_id")),
                            "unit": (S.db.get("spec", ln.get("spec_id")) or {}).get("name", ""), "order_type": "售赠换退兑"[int(num(ln.get("is_gift")))],
                            "total": money(num(ln.get("price")) * qty(ln)), "t": o["add_time"]})
    return sorted(out, key=lambda h: -h["t"])


def history_price(S, R):
    return {"list": page(S, history_lines(S))}


def lots(S, R):
    found = {}
    for r in rows(S, "instorage"):
        if is_void(r) or (not blank(S.p.get("warehouse_id")) and str(r.get("warehouse_id")) != str(S.p["warehouse_id"])):
            continue
        for ln in lines(r):
            if str(ln.get("ware_id")) != str(S.p.get("ware_id")) or blank(ln.get("lot_name")) and blank(ln.get("lot_id")):
                continue
            lid = str(ln.get("lot_id")) if not blank(ln.get("lot_id")) else "%s-%s" % (r["id"], ln.get("lot_name"))
            it = found.setdefault(lid, {"id": lid, "name": ln.get("lot_name", ""), "start_time": ln.get("start_time", ""), "end_time": ln.get("end_time", ""),
                                        "created_at": ymd(r["add_time"]), "ware_id": str(ln.get("ware_id")), "warehouse_id": str(r.get("warehouse_id")),
                                        "warehouse_name": (S.db.get("warehouse", r.get("warehouse_id")) or {}).get("name", ""), "company_id": str(S.cid),
                                        "cost_price": num(ln.get("price")), "status": "1", "item_type": "1", "n": 0.0})
            it["n"] += base_qty(S, ln.get("ware_id"), ln.get("spec_id"), qty(ln))
    out = []
    for it in found.values():
        n = it.pop("n")
        it.update(safety_inventory="%g" % n, safety_inventory_count="%g" % n, usable_inventory="%g" % n, usable_inventory_count="%g" % n, updated_at=it["created_at"])
        if blank(S.p.get("lot_name")) or S.p["lot_name"] in it["name"]:
            out.append(it)
    return {"list": page(S, out)}


def inv_home(S, R):
    m = stock_map(S)
    whs = [w for w in rows(S, "warehouse") if blank(S.p.get("warehouse_id")) or str(w["id"]) == str(S.p["warehouse_id"])]
    items = []
    for w in ware_rows(S):
        det = [{"warehouse_id": str(h["id"]), "warehouse_name": h.get("name", ""), "inventory_count": "%g" % m.get((str(h["id"]), str(w["id"])), 0),
                "lot": str(w.get("lot", "0")), "ware_id": str(w["id"])} for h in whs]
        items.append({"ware_name": w.get("ware_name", ""), "ware_id": w["id"], "detail": det, "total": "%g" % sum(num(d["inventory_count"]) for d in det)})
    if str(S.p.get("is_status")) == "1":  # 缺货: the goods with no stock left in the warehouses asked for
        items = [i for i in items if num(i["total"]) <= 0]
    size = int(num(S.g("page_size", default="0"))) or len(items) or 1
    return {"list": page(S, items), "ware_count": len(items), "ware_page_totalRows": len(items),
            "ware_page_count": math.ceil(len(items) / size), "warehouse_count": len(whs)}


# ---------- orders and bills ----------
def save_order(S, R):
    check_config = S.db.kv(S.cid).get("order_config", {})
    r = op_save(S, "order")
    r["order_no"] = r["ref"] = r.get("ref") or str(r.get("code") or next_code(S))
    tot = sum(num(ln.get("price")) * qty(ln) * (-1 if str(ln.get("is_gift", "0")) == "3" else 1) for ln in lines(r))  # returns count against the sale
    r["order_amount"] = money(tot - num(r.get("discount_money")))
    r["order_time"] = r["add_time"]
    sign = find(S, "sign", r.get("sign_id"))  # an order taken on a visit: the visit's order is done
    if sign:
        sign[SIGN_FLAGS["2"]] = 1
    if str(check_config.get("wareOrderStatus", "0")) == "1":
        r["status"] = 1
    return {"order_id": r["id"], "delivery_id": r["id"], "status": r["status"], "data_id": r["id"]}


def order_list(S, R):
    """orderList: status 0 (waiting approval) filters like any other state, -1 is every state; sell_type (is_gift + 1) picks orders with such lines."""
    items = op_list(S, "order", keep=("status", "sell_type"))
    for o in items:
        o["sell_type"] = sorted({int(num(ln.get("is_gift"))) + 1 for ln in lines(o)})
        o["is_read"] = "1" if S.uid in o.get("read_by", []) else "0"
        if str(o.get("status")) == "4":  # the 未通过 tab shows remark as 驳回原因: the rejecting step's reason
            o["remark"] = o["approval_process"][-1]["remark"]
    st, kind = S.p.get("status", "-1"), int(num(S.p.get("sell_type")))
    items = [o for o in items if (st in ("", "-1") or same(o.get("status", 0), st)) and (not kind or kind in o["sell_type"])]
    return {"list": page(S, items), "order_nums": len(items), "total_amount": money(sum(num(o.get("order_amount")) for o in items))}


def ok(S, R):
    return {}


def check_transfer(S, R):
    check_short(S, S.p.get("warehouse_id"), parse_json(S.p.get("orders")), outflow=lambda ln: True)
    return {}


def check_order(S, R):
    check_short(S, S.p.get("warehouse_id"), lines({"orders": parse_json(S.p.get("orders"))}), ("order", str(S.p.get("order_id"))))
    return {}


def parse_json(v):
    import json
    try:
        return json.loads(v) if v else []
    except ValueError:
        raise Fail("数据格式错误")


def delivery_confirm(S, R):
    o = find(S, "order", S.p.get("order_id"))
    if not o:
        raise Fail("订单不存在")
    ol = parse_json(S.p.get("orders")) if S.p.get("orders") else lines(o)
    check_short(S, S.p.get("warehouse_id") or o.get("warehouse_id"), ol, ("order", str(o["id"])))
    for k in ("warehouse_id", "sr_warehouse_id", "delivery_user_id", "storage_user_id", "balance_count", "balance_money", "remark", "pic"):
        if k in S.p:
            o[k] = S.p[k]
    if S.p.get("orders"):
        o["orders"] = ol
    o.update(delivered=1, delivery_time=now(), status=2)
    return {}


def audit_order(S, R):
    o = find(S, "order", S.p.get("ware_order_id"))
    if not o:
        raise Fail("订单不存在")
    st = S.p.get("status", "1")
    o.setdefault("approval_process", []).append({"nick_name": me(S)["nick_name"], "operation": {"1": "审核通过", "4": "驳回"}.get(st, "反审核"),
                                                 "time": ymd(now(), "%Y-%m-%d %H:%M"), "remark": S.p.get("remark", "")})
    o["status"] = 0 if st == "5" else int(num(st))  # 5 un-approves: back to waiting approval
    return {}


def order_detail(S, R):
    o = find(S, "order", S.p.get("order_id"))
    if not o:
        raise Fail("订单不存在")
    if S.uid not in o.setdefault("read_by", []):
        o["read_by"].append(S.uid)
    r = enrich(S, "order", o, ("pic_v2",))
    c = S.db.get("customer", o.get("customer_id")) or {}
    r.update(order_id=o["id"], link_name=c.get("linkman_name", ""), phone=c.get("linkman_mobile", ""), tel=c.get("tel", ""), address=c.get("address", ""),
             approval=str(o.get("status", 0)), approval_process=o.get("approval_process", []), pic=o.get("pic", ""), **print_heads(S))
    r["wareList"] = [ware_view(S, S.db.get("ware", i["ware_id"]) or {"id": i["ware_id"]}) for i in r["list"] if S.db.get("ware", i["ware_id"])]
    r.update({k: money(sum(num(ln.get("price")) * qty(ln) for ln in lines(o) if str(ln.get("is_gift", "0")) == g)) for k, g in (("sell_money", "0"), ("sr_money", "3"))})
    r["ware_type_count"] = len({str(ln.get("ware_id")) for ln in lines(o)})
    for k, g in zip("szhtd", "01234"):  # the count of each line kind (售赠换退兑) in large and small units, as the confirm page writes it: "2大3小"
        n = [sum(pb["ware_nums"] for it in r["list"] if it["is_gift"] == g for pb in it["price_list"] if (str(pb["is_large_pack"]) == "1") == big) for big in (True, False)]
        r["ware_total_num_" + k] = "".join("%g%s" % (x, u) for x, u in zip(n, "大小") if x)
    if R.get("flat"):  # the old path's readers (detail, visit, print) group the lines themselves: one row per unit line, its count and unit price
        r["list"] = [dict(pb, pack_name=it["pack_name"], ware_nums1="%g" % pb["ware_nums"], money=num(pb.get("price"))) for it in r["list"] for pb in it["price_list"]]
        r["employee_phone"] = emp(S, o.get("employee_id")).get("phone", "")
    return r


def sr_list(S, R):
    """srBillList: status 0 lists the pending returns only (the generic filter skips 0, as it does -1, "all")."""
    items = [i for i in op_list(S, "srbill") if S.p.get("status") != "0" or str(i.get("status", 0)) == "0"]
    rows_ = [dict(i, date_created=ymd(i.get("date_created"), "%Y-%m-%d %H:%M:%S")) for i in page(S, items)]  # rows read it as text
    return {"list": rows_, "order_nums": len(items), "total_amount": money(sum(num(i.get("total_money")) for i in items))}


def save_return(S, R):
    """saveSrBill: a sent-back return (2) saved again waits for approval (0); biz_user_id 0 (the edit form's) keeps the stored salesman."""
    if blank(S.p.get("biz_user_id")):
        S.p.pop("biz_user_id", None)
    r = op_save(S, "srbill")
    r["status"] = 0 if str(r["status"]) == "2" else r["status"]
    return {"data_id": r["id"], "status": r["status"]}


def bill_detail(S, R):
    res = R["res"]
    o = find(S, res, S.g(*RES[res][0]))
    if not o:
        raise Fail("单据不存在")
    r = enrich(S, res, o, R.get("arr", ()))
    r.update(order_id=o["id"], approval_process=o.get("approval_process", []), is_audit=1 if str(o.get("status")) == "1" else 0,
             **print_heads(S, "2" if res == "srbill" else "1"))
    if res == "srbill":  # one row per unit line with its count, as the return's detail, edit and print pages group them
        r["list"] = [dict(pb, pack_name=it["pack_name"], ware_count1=pb.get("ware_count", pb["ware_nums"])) for it in r["list"] for pb in it["price_list"]]
        r["phone"] = emp(S, o.get("employee_id")).get("phone", "")  # shown after the salesman's name
    if res in ("instorage", "outstorage", "transfer", "icbill"):
        r["storage_time"] = text_date(r)["bizdt"]
        r["list"] = [dict(pb, pack_name=it["pack_name"], lot=it["lot"]) for it in r["list"] for pb in it["price_list"]]  # one row per unit line with its is_large_pack and lot (the ware's lot flag, the line's lot_id), as the detail and edit pages read them
    c = S.db.get("customer", o.get("customer_id")) or {}
    r.setdefault("address", c.get("address", ""))
    r.setdefault("tel", c.get("tel", ""))
    if R.get("shape") == "bodydetail":  # the stock bills' detail object reads the date as text, the one who entered the bill and, as 经办人, the handler picked on the form (nick_name, employee_id)
        return dict(r, detail=dict(r, bizdt=ymd(r["bizdt"]) if isinstance(r.get("bizdt"), int) else r.get("bizdt"), input_nick_name=r.get("nick_name", ""),
                                   nick_name=r.get("biz_nick_name", ""), employee_id=r.get("biz_user_id", "")))
    return r


def save_checked(S, R):
    res = R["res"]
    ol = parse_json(S.p.get("orders"))
    wh = S.p.get("from_warehouse_id") if res == "transfer" else S.p.get("warehouse_id")
    check_short(S, wh, ol, (res, str(S.p.get("order_id"))), outflow=lambda ln: True)
    r = op_save(S, res)
    return {"status": r["status"], "data_id": r["id"]}


def bill_list(S, R):
    """Stock bill lists: the status tab asked for, 0 (waiting approval) included, which the generic filter skips."""
    st = S.p.get("status", "")
    items = [text_date(i) for i in op_list(S, R["res"], keep=("status",)) if st in ("", "-1") or str(i.get("status", 0)) == st]
    return {"list": page(S, items)}


def text_date(r):
    """Stock bills' readers take bizdt as yyyy-MM-dd text (orders, returns and money bills read it in seconds)."""
    if isinstance(r.get("bizdt"), int):
        r["bizdt"] = ymd(r["bizdt"])
    return r


def bill_op(S, R):
    """*Operation(id,status,type): type 2 voids (stock-take: deletes), otherwise status := status (approve 1 / reject 2); a bare id deletes."""
    res = R["res"]
    r = find(S, res, S.g("id", *RES[res][0]))
    if not r:
        raise Fail("记录不存在")
    t, st = S.p.get("type", ""), S.p.get("status", "")
    if (t == "" and st == "") or (t == "2" and res == "icbill"):
        del S.db.t(res)[str(r["id"])]
        return {}
    if t == "2":
        r.update(status=3 if res == "transfer" else 2, is_void="1")
        return {}
    if res in ("outstorage", "transfer") and st == "1":
        check_short(S, r.get("from_warehouse_id") or r.get("warehouse_id"), lines(r), (res, str(r["id"])), outflow=lambda ln: True)
    r["status"] = int(num(st))
    r.setdefault("approval_process", []).append({"nick_name": me(S)["nick_name"], "operation": {"1": "审核", "2": "打回"}.get(st, "反审核"), "time": ymd(now(), "%Y-%m-%d %H:%M"),
                                                 "approval": S.p.get("remark", "")})  # the send-back reason, shown as 打回理由
    if "remark" in S.p:  # the send-back reason, which the return's list and detail show as approval
        r["approval"] = S.p["remark"]
    return {}


def money_op(S, R):
    """receivingOperation / paymentOperation(type): 1 deletes, 2 confirms."""
    res = R["res"]
    r = find(S, res, S.g(*RES[res][0]))
    if not r:
        raise Fail("记录不存在")
    if S.p.get("type") == "1":
        del S.db.t(res)[str(r["id"])]
    else:
        r["status"] = 1
    return {}


def cust_statement(S, R):
    """What the customer owes: orders less receipts (收款, its discount included) and sales returns."""
    of = lambda res: [enrich(S, res, r) for r in rows(S, res) if same(r.get("customer_id"), S.p.get("customer_id")) and not is_void(r)]
    bal = sum(num(o["order_amount"]) for o in of("order")) - sum(num(r.get("in_money")) for r in of("receiving"))
    return {"balance_money": money(bal - sum(num(r["total_money"]) for r in of("srbill")))}


def supplier_balance(S, sid):
    bought = sum(num(r.get("total_amount")) for r in rows(S, "instorage") if str(r.get("suppliers_id") or r.get("supplier_id")) == str(sid) and not is_void(r))
    paid = sum(num(r.get("in_money")) + num(r.get("discount_money")) for r in rows(S, "payment") if str(r.get("supplier_id")) == str(sid) and not is_void(r))
    return bought - paid


def supp_statement(S, R):
    return {"balance_money": money(supplier_balance(S, S.p.get("id")))}


def accounts(S, R):
    out = []
    for a in op_list(S, "account", keep=("is_filter",)):
        inc = sum(num(r.get("balance_money")) for r in rows(S, "receiving") if str(r.get("account_id")) == str(a["id"]))  # 实收: 收款 less 优惠
        out_ = sum(num(r.get("in_money")) for r in rows(S, "payment") if str(r.get("account_id")) == str(a["id"]))
        if str(S.p.get("is_filter")) == "1" and str(S.uid) not in split(a.get("employee_ids")) and "1001" not in split(me(S).get("role_ids")):
            continue
        out.append(dict(a, balance_money=money(inc - out_)))
    return {"list": page(S, out)}


def suppliers(S, R):
    out = []
    for s in op_list(S, "supplier"):
        out.append(dict(s, balance_money=money(supplier_balance(S, s["id"]))))
    return {"list": page(S, out), "total_count": len(out), "total_money": money(sum(num(s["balance_money"]) for s in out))}


# ---------- customers ----------
def dist_km(a_lat, a_lon, b_lat, b_lon):
    la1, lo1, la2, lo2 = map(math.radians, (a_lat, a_lon, b_lat, b_lon))
    h = math.sin((la2 - la1) / 2) ** 2 + math.cos(la1) * math.cos(la2) * math.sin((lo2 - lo1) / 2) ** 2
    return 12742 * math.asin(math.sqrt(h))


def customers(S, R):
    p = dict(S.p)
    lat, lon, km = num(p.pop("lat", 0)), num(p.pop("lon", 0)), num(p.pop("km", 0))
    if "search_key" in p:
        p["keyword"] = p.pop("search_key")
    for k in ("source", "code"):
        p.pop(k, None)
    saved, S.p = S.p, p
    try:
        items = op_list(S, "customer")
    finally:
        S.p = saved
    if lat and lon:
        for c in items:
            c["distance"] = round(dist_km(lat, lon, num(c.get("lat")), num(c.get("lon"))), 3) if c.get("lat") else 99999
        items = sorted([c for c in items if not km or c["distance"] <= km], key=lambda c: c["distance"])
    for c in items:
        c.setdefault("distance", 0)
        c["balance_money"] = num(cust_statement(Sub(S, customer_id=c["id"]), R)["balance_money"])
        signs = [s for s in rows(S, "sign") if str(s.get("customer_id")) == str(c["id"])]
        c["visit_status_name"] = "已拜访" if signs else "未拜访"
        c["date"] = ymd(max(s["signin_time"] for s in signs)) if signs else ""
    return {"list": page(S, items), "count": len(items), "total_money": money(sum(c["balance_money"] for c in items))}


def customer_save(S, R):
    """Saves the customer; each entry of the linkmans JSON becomes a linkman record of it."""
    c = op_save(S, "customer")
    for lm in c.pop("linkmans", None) or []:
        lm = {k[8:] if k.startswith("linkman_") else k: v for k, v in lm.items()}
        lm["link_name"], lm["phone"] = lm.pop("name", ""), lm.get("mobile", "")
        op_save(Sub(S, customer_id=c["id"], **lm), "linkman")
        c.setdefault("linkman_name", lm["link_name"])
        c.setdefault("linkman_mobile", lm.get("mobile", ""))
    return {"data_id": c["id"]}


def custom_save(S, R):
    """Customer levels and routes saved in the app are custom ones (type 1); 0 marks a built-in one, which no screen makes."""
    op_save(S, R["res"], {"type": 1})
    return {}


class Sub:
    """A view of a request with other params (for reuse of a handler inside another)."""

    def __init__(self, S, **p):
        self.db, self.user, self.f, self.p = S.db, S.user, None, {k: str(v) if v is not None else "" for k, v in p.items()}
        self.cid, self.uid = S.cid, S.uid

    def g(self, *keys, default=""):
        return next((self.p[k] for k in keys if not blank(self.p.get(k))), default)


def dynamic(S, R):
    cid = str(S.p.get("customer_id"))
    ev = []
    for res, src in (("sign", "拜访记录"), ("order", "业务抄单"), ("stock", "库存盘点"), ("srbill", "销售退单")):  # the kinds the feed shows
        for r in rows(S, res):
            if str(r.get("customer_id")) == cid:
                e = enrich(S, res, r, ("pic",))
                e.update(source=src, date_time=r.get("signin_time", r["add_time"]), amount=e.get("order_amount", e.get("in_money", "")),
                         order_number=e.get("order_no", ""), order_id=str(r["id"]) if res == "order" else "", stock_id=str(r["id"]) if res == "stock" else "",
                         sign_id=str(r.get("sign_id", r["id"] if res == "sign" else "")), signin_time=ymd(r["signin_time"], "%Y-%m-%d %H:%M:%S") if r.get("signin_time") else "",
                         signout_time=ymd(r["signout_time"], "%Y-%m-%d %H:%M:%S") if r.get("signout_time") else "", ware_count=int(num(e.get("ware_count"))))
                ev.append(e)
    ev.sort(key=lambda e: -e["date_time"])
    days = {}
    for e in ev:
        days.setdefault(ymd(e["date_time"]), []).append(e)
    return {"list": page(S, [{"date": d, "list": l} for d, l in days.items()])}


def period_totals(items, f, cnt=False):
    t = now()
    cur0 = to_ts(ymd(t, "%Y-%m"))
    last0 = to_ts(ymd(cur0 - 1, "%Y-%m"))
    val = (lambda r: 1) if cnt else (lambda r: num(r.get(f)))
    return (sum(val(r) for r in items if r.get("add_time", 0) >= cur0), sum(val(r) for r in items if last0 <= r.get("add_time", 0) < cur0))


def by_customer(S, R):
    res = R["res"]
    items = op_list(S, res, arr=R.get("arr", ()))
    if res == "order":
        items = [dict(i, source="已发货" if i.get("delivered") else "待发货") for i in items if not is_void(i)]
    st = {"wait_storage": "0", "put_storage": "1"}.get(S.p.get("type"))  # the receipt/payment tabs: pending, confirmed
    items = [i for i in items if st is None or str(i.get("status", 0)) == st]
    for i in items:
        i.update(date_time=i.get("signin_time") or i["add_time"], sign_id=str(i["id"]) if res == "sign" else i.get("sign_id", ""))
        if res == "sign":  # the visit tab works out the stay from these
            i.update(signin_time=ymd(i["signin_time"], "%Y-%m-%d %H:%M:%S"), signout_time=ymd(i["signout_time"], "%Y-%m-%d %H:%M:%S") if i.get("signout_time") else "")
    c, l = period_totals(items, "order_amount" if res == "order" else "in_money", res == "sign")
    out = {"list": page(S, items), "total_count": len(items)}
    if res == "sign":
        out.update(current_total_num=int(c), last_total_num=int(l))
    else:
        out.update(current_total_amount=money(c), last_total_amount=money(l), total_money=money(sum(num(i.get("in_money")) for i in items)))
    return out


# ---------- visits ----------
def today_sign(S):
    cands = [s for s in rows(S, "sign") if same(s.get("employee_id"), S.uid) and str(s.get("customer_id")) == str(S.p.get("customer_id"))
             and (blank(S.p.get("plan_id")) or str(s.get("plan_id")) == str(S.p["plan_id"])) and s.get("workday") == ymd()]
    return max(cands, key=lambda s: s["id"]) if cands else None


def sign_view(S, s):
    r = enrich(S, "sign", s)
    c = S.db.get("customer", s.get("customer_id")) or {}
    r.update(sign_id=str(s["id"]), signin_time=ymd(s["signin_time"], "%Y-%m-%d %H:%M:%S"), customer_lat=c.get("lat") or "0", customer_lon=c.get("lon") or "0",
             signout_time=ymd(s["signout_time"], "%Y-%m-%d %H:%M:%S") if s.get("signout_time") else "", cus_name=c.get("customer_name", ""),
             lat=s.get("in_latitude") or "0", lon=s.get("in_longitude") or "0", address=s.get("in_address", ""), pic=s.get("signin_pic", ""),
             out_latitude=s.get("out_latitude") or "0", out_longitude=s.get("out_longitude") or "0")  # unknown positions are 0
    return r


def check_sign(S, R):
    s = today_sign(S)
    if not s:
        return {"ret": 0, "msg": "未签到"}
    return dict(sign_view(S, s), ret=2 if s.get("signout_time") else 1, msg="已签退" if s.get("signout_time") else "已签到")


def signin(S, R):
    p, t = S.p, now()
    s = {"customer_id": p.get("customer_id"), "plan_id": p.get("plan_id", ""), "in_longitude": p.get("longitude", ""), "in_latitude": p.get("latitude", ""),
         "in_address": p.get("address", ""), "signin_address": p.get("address", ""), "signin_pic": p.get("pic", ""), "signin_time": t, "workday": ymd(t)}
    s.update({f: 0 for f in SIGN_FLAGS.values()})
    S.p = {"token": p.get("token")}
    r = op_save(S, "sign", s)
    return {"sign_id": r["id"]}


def signout(S, R):
    s = find(S, "sign", S.p.get("sign_id"))
    if not s:
        raise Fail("签到记录不存在")
    t = now()
    s.update(signout_time=t, out_longitude=S.p.get("longitude", ""), out_latitude=S.p.get("latitude", ""), out_address=S.p.get("address", ""),
             signout_address=S.p.get("address", ""), visit_time=str((t - s["signin_time"]) // 60))
    return {}


def update_sign(S, R):
    s = find(S, "sign", S.p.get("sign_id"))
    if not s:
        raise Fail("签到记录不存在")
    s[SIGN_FLAGS.get(S.p.get("type", ""), "status_" + S.p.get("type", ""))] = 1
    return {}


def sign_detail(S, R):
    s = find(S, "sign", S.p.get("sign_id"))
    if not s:
        raise Fail("签到记录不存在")
    return {"detail": sign_view(S, s)}


def save_photo(S, R):
    for ph in parse_json(S.p.get("photo_list")):
        op_save(Sub(S, sign_id=S.p.get("sign_id", ""), customer_id=S.p.get("customer_id", ""), type_id=ph.get("type_id", ""), pic=ph.get("pic", ""),
                    content=ph.get("content", ""), add_date=ph.get("add_date", ""), mode="photo"), "vitem")
    return {}


def by_sign(S, R):
    sid = str(S.p.get("sign_id"))
    out = []
    for res in R["stores"]:
        for r in rows(S, res):
            if str(r.get("sign_id")) == sid:
                e = enrich(S, res, r)
                e.update(source={"order": "业务抄单", "stock": "客户库存盘点", "srbill": "销售退单", "receiving": "收款登记"}[res],
                         amount=e.get("order_amount", e.get("in_money", e.get("total_money", ""))), order_time=r["add_time"], stock_time=r["add_time"],
                         date_time=ymd(r["add_time"], "%Y-%m-%d %H:%M"), order_number=e.get("order_no", e.get("ref", "")), ware_count=int(num(e.get("ware_count"))),
                         **{{"order": "order_id", "stock": "stock_id", "srbill": "sr_id", "receiving": "receive_id"}[res]: str(r["id"])})
                out.append(e)
    return {"list": out}


def photos(S, R):
    return {"list": page(S, [dict(v, visit_name=(S.db.get("vtype", v.get("type_id")) or {}).get("name", ""))
                             for v in op_list(S, "vitem", [v for v in rows(S, "vitem") if v.get("mode") == "photo"], arr=("pic",))])}


def vitems(S, R):
    out = []
    for v in op_list(S, "vitem", [v for v in rows(S, "vitem") if v.get("mode") != "photo"], arr=("pic",)):
        v.update(visit_name=(S.db.get("vtype", v.get("type") or v.get("type_id")) or {}).get("name", ""), comment_content=v.get("comment", ""),
                 comment_employee_name=v.get("comment_nick_name", ""), type_id=v.get("type", v.get("type_id", "")))
        out.append(v)
    return {"list": page(S, out)} if not R.get("one") else {"detail": next((v for v in out if str(v["id"]) == str(S.p.get("item_id"))), {})}


def comment(S, R):
    """Comments on a record: fields its detail reads plus a row in its comment list."""
    res = R["res"]
    r = find(S, res, S.g(*RES[res][0]))
    if not r:
        raise Fail("记录不存在")
    text = S.g("comment", "comment_content", "content", "reply")
    row = {"id": S.db.new_id("comment"), "employee_id": S.uid, "nick_name": me(S)["nick_name"], "pic": me(S).get("pic", ""), "content": text,
           "comment_type": S.p.get("comment_type", ""), "reply_id": S.p.get("reply_id", ""), "add_time": now()}
    if row["reply_id"]:
        row["reply_nick_name"] = emp(S, row["reply_id"]).get("nick_name", "")
    r.setdefault(R.get("list", "comment_list"), []).append(row)
    r.update(comment=text, comment_content=text, comment_time=now(), comment_nick_name=me(S)["nick_name"], comment_employee_name=me(S)["nick_name"])
    if S.p.get("comment_type"):
        r["comment_type"] = S.p["comment_type"]
    if res == "approval":
        r.update(approval_opinion=text, approval_time=str(now()), status=int(num(S.p.get("approval_type", 1))), is_audit=1)
    return {"data_id": row["id"]}


def plans(S, R):
    out = []
    for pl in op_list(S, "plan", keep=("name", "date")):
        cust = split(pl.get("customer_ids") or pl.get("customers"))
        day = pl.get("visit_plan_date")
        signed = {str(s.get("customer_id")) for s in rows(S, "sign") if same(s.get("employee_id"), pl.get("employee_id")) and (
            not day or s.get("workday") == ymd(day)) and str(s.get("customer_id")) in cust}
        if not blank(S.p.get("date")) and ymd(day) != S.p["date"]:
            continue
        out.append(dict(pl, plan_id=str(pl["id"]), y_visit_count=str(len(signed)), n_visit_count=str(len(cust) - len(signed)), isEmpty=not cust,
                        visit_plan_date=ymd(day) if day else "", visit_date=ymd(day) if day else "", plan_name=pl.get("name", "")))
    return {"list": page(S, out)}


def plan_detail(S, R):
    if R.get("today"):
        pl = next((p for p in rows(S, "plan") if same(p.get("employee_id"), S.uid) and p.get("visit_plan_date") and ymd(p["visit_plan_date"]) == ymd()), None)
    else:
        pl = find(S, "plan", S.p.get("plan_id"))
    if not pl:
        return {"detail": None, "y_visit_list": [], "n_visit_list": []}
    day = ymd(pl.get("visit_plan_date") or now())
    y, n = [], []
    for cid in split(pl.get("customer_ids") or pl.get("customers")):
        c = enrich(S, "customer", S.db.get("customer", cid) or {"customer_id": cid})
        s = next((s for s in rows(S, "sign") if same(s.get("employee_id"), pl.get("employee_id")) and str(s.get("customer_id")) == cid and s.get("workday") == day), None)
        if s:
            y.append(dict(sign_view(S, s), customer_id=cid, customer_name=c.get("customer_name", ""), visit_status="2" if s.get("signout_time") else "1", plan_detail_id=str(pl["id"]),
                          nick_name=emp(S, s["employee_id"]).get("nick_name", "")))
        else:
            n.append(dict(c, customer_id=cid, visit_status="0", plan_detail_id=str(pl["id"])))
    d = enrich(S, "plan", pl)
    d.update(id=str(pl["id"]), visit_plan_date=day, date=day, y_visit_count=len(y), n_visit_count=len(n),
             y_visit_customer=",".join(i["customer_id"] for i in y), n_visit_customer=",".join(i["customer_id"] for i in n), input_user_id=str(pl.get("create_employee_id", "")))
    return {"detail": d, "y_visit_list": y, "n_visit_list": n}


def vline_view(S, l):
    cs = [enrich(S, "customer", S.db.get("customer", c)) for c in split(l.get("customer_ids")) if S.db.get("customer", c)]
    return dict(enrich(S, "vline", l), visit_customer_count=len(cs), line_detail=cs, visit_list=cs)


def vlines(S, R):
    """RoadManagerModel rows: one per visitor, with that visitor's lines."""
    groups = {}
    for l in op_list(S, "vline"):
        v = vline_view(S, l)
        groups.setdefault(str(l.get("employee_id")), {"nick_name": v.get("nick_name", ""), "line_detail": []})["line_detail"].append(v)
    return {"list": list(groups.values())}


def vline_detail(S, R):
    l = find(S, "vline", S.p.get("line_id"))
    if not l:
        raise Fail("线路不存在")
    v = vline_view(S, l)
    return {"detail": v, "visit_list": v["visit_list"]}


def visit_ranks(S, R):
    """VisitRankModel rows: one per sign, filtered by employee, customer and dates."""
    out = []
    for s in op_list(S, "sign", keep=("type",)):
        e = emp(S, s.get("employee_id"))
        out.append(dict(sign_view(S, s), nick_name=e.get("nick_name", ""), pic=s.get("signin_pic", ""), signin_time=s["signin_time"],
                        visit_count=str(sum(1 for x in rows(S, "sign") if same(x.get("employee_id"), s.get("employee_id"))))))
    return {"list": page(S, out)}


def visit_rank_detail(S, R):
    out = []
    for r in rows(S, "visitrec" if R.get("records") else "sign"):
        if all(blank(S.p.get(k)) or str(r.get(k)) == str(S.p[k]) for k in ("employee_id", "customer_id")):
            out.append(enrich(S, "visitrec", r) if R.get("records") else sign_view(S, r))
    return {"list": out}


# ---------- attendance ----------
def aloc_first(S, eid=None):
    """The attendance group that holds the employee (the user by default), else the first point."""
    locs = sorted(rows(S, "aloc"), key=lambda r: r["id"])
    return next((l for l in locs if str(S.uid if eid is None else eid) in split(l.get("emps"))), locs[0] if locs else {})


def punch(S, R):
    p, t = S.p, now()
    loc, step, typ = aloc_first(S), int(num(p.get("step") or 1)), str(p.get("type", "1"))
    limit = loc.get("time%d" % (2 * step - (1 if typ == "1" else 0))) or loc.get("time_%d_%s" % (step, "in" if typ == "1" else "out"))
    hm = ymd(t, "%H:%M")
    # as the app reads a punch: time_status 1 on time, 2 late, 3 early; location_status 1 in range, 2 out; status 1 both fine, 2 not
    off = (to_ts(ymd(t) + " " + hm) - to_ts(ymd(t) + " " + str(limit)[:5])) // 60 if limit and ":" in str(limit) else 0
    status = 2 if typ == "1" and off > num(loc.get("late")) else 3 if typ != "1" and -off > num(loc.get("early")) else 1
    far = 0 if blank(loc.get("latitude")) else round(dist_km(num(loc["latitude"]), num(loc.get("longitude")), num(p.get("latitude")), num(p.get("longitude"))) * 1000)
    where = 2 if far > num(loc.get("scope")) else 1
    rec = {"workday": ymd(t), "check_time": hm, "type": int(typ), "step": step, "lat": p.get("latitude", ""), "lon": p.get("longitude", ""),
           "check_address": p.get("address", ""), "photos": p.get("pic", ""), "remark": p.get("remark", ""), "time_status": status, "location_status": where,
           "status": 1 if status == 1 and where == 1 else 2, "times": 2 * step - (1 if typ == "1" else 0), "time_offset": abs(off), "location_offset": far}
    S.p = {}
    op_save(S, "punch", rec)
    return {}


def punch_save(S, R):
    r = find(S, "punch", S.p.get("id"))
    if r:
        r.update({k: S.p[k] for k in ("pic", "remark") if k in S.p}, photos=S.p.get("pic", r.get("photos", "")))
    else:
        op_save(S, "punch", {"check_time": "", "time_status": 0, "location_status": 0, "photos": S.p.get("pic", ""), "step": int(num(S.p.get("step") or 1)),
                             "type": int(num(S.p.get("type") or 1))})
    return {}


def punch_groups(S):
    e_id = S.p.get("employee_id")
    a, b = S.p.get("begin_date") or ymd(), S.p.get("end_date") or ymd()
    g = defaultdict(list)
    for r in rows(S, "punch"):
        if a <= r.get("workday", "") <= b and (blank(e_id) or str(r.get("employee_id")) == str(e_id)):
            g[(r["workday"], r["employee_id"])].append(r)
    return g


def day_row(S, day, eid, ps):
    e = emp(S, eid)
    ok = [p for p in ps if p.get("check_time")]
    return {"employee_id": eid, "nick_name": e.get("nick_name", ""), "pic": e.get("pic", ""), "workday": day, "sign": str(len(ok)),
            "unSign": str(max(0, 2 * int(num(aloc_first(S, eid).get("step") or 1)) - len(ok))), "check_list": sorted(ps, key=lambda p: (p["step"], p["type"]))}


def work_lists(S, R):
    g = punch_groups(S)
    rs = [day_row(S, d, e, ps) for (d, e), ps in sorted(g.items(), reverse=True)]
    if str(S.p.get("status", "")) in ("1", "2"):  # 1 normal days, 2 days with an abnormal punch
        rs = [r for r in rs if all(p.get("status") == 1 for p in r["check_list"]) == (str(S.p["status"]) == "1")]
    if R.get("by_day"):
        days = {}
        for r in rs:
            days.setdefault(r["workday"], []).append(r)
        rs = [{"date": d, "work_day": "星期" + "一二三四五六日"[time.strptime(d, "%Y-%m-%d").tm_wday], "detail_list": l} for d, l in days.items()]
    return {"list": page(S, rs)}


def work_detail(S, R):
    e = emp(S, S.p.get("employee_id") or S.uid)
    ps = [dict(p, photos=split(p.get("photos"))) for p in rows(S, "punch") if str(p.get("employee_id")) == str(e.get("id")) and p.get("workday") == S.p.get("workday")]
    return {"nick_name": e.get("nick_name", ""), "pic": e.get("pic", ""), "date": S.p.get("workday", ""), "list": sorted(ps, key=lambda p: (p["step"], p["type"]))}


def check_param(S, R):
    loc = aloc_first(S)
    return {"list": [{"late": int(num(loc.get("late"))), "early": int(num(loc.get("early"))), "hours": int(num(loc.get("hours"))), "step": int(num(loc.get("step") or 1)),
                      "begin_time": loc.get("time1", ""), "end_time": loc.get("time2", ""),
                      "loctions": [enrich(S, "aloc", l) for l in rows(S, "aloc")]}] if loc else []}


def aloc_view(S, l):
    """A point or attendance group as its list and form read it: times as time_1.., workdays as workday, members."""
    d = enrich(S, "aloc", l)
    d.update(workday=l.get("workdays", ""), count=len(split(l.get("emps"))),
             employee_list=[{"id": e, "nick_name": emp(S, e).get("nick_name", "")} for e in split(l.get("emps"))])
    return d


def aloc_one(S, R):
    loc = find(S, "aloc", S.p.get("id")) if S.p.get("id") else aloc_first(S)
    d = aloc_view(S, loc) if loc else {}
    return {"detail": d, "id": d.get("id")}


def aloc_list(S, R):
    return {"list": page(S, [dict(aloc_view(S, l), detail=l.get("remark", "")) for l in op_list(S, "aloc")])}


# ---------- work logs and shares ----------
def global_list(S, R):
    """Lists every company shares (task results, review kinds, approval and notice types), from the seed."""
    return {"list": S.db.d["kv"].get("0", {}).get(R["key"], [])}


def log_view(S, r):
    x = enrich(S, "log", r, ("pic",))
    x.update(type_id=int(num(r.get("type"))), zan_list=r.get("zan_list", []), comment_list=r.get("comment_list", []),
             is_zan=int(any(same(z["zan_user_id"], S.uid) for z in r.get("zan_list", []))))
    return x


def logs(S, R):
    if R.get("one"):
        r = find(S, "log", S.p.get("log_id"))
        if not r:
            raise Fail("记录不存在")
        return log_view(S, r)
    return {"list": page(S, [log_view(S, r) for r in op_list(S, "log")])}


def log_comment(S, R):
    """comment_type 1 comment (reply_id: the employee answered), 2 like, 3 unlike, 4 delete."""
    r = find(S, "log", S.p.get("log_id"))
    if not r:
        raise Fail("记录不存在")
    typ = S.p.get("comment_type")
    zans = [z for z in r.get("zan_list", []) if not same(z["zan_user_id"], S.uid)]
    if typ == "1":
        rid = S.p.get("reply_id", "")
        r.setdefault("comment_list", []).append({"comment_user_id": str(S.uid), "comment_user_name": me(S)["nick_name"],
                                                 "comment_reply_id": "" if blank(rid) else rid, "comment_reply_name": "" if blank(rid) else emp(S, rid).get("nick_name", ""),
                                                 "comment_content": S.p.get("content", ""), "comment_time": str(now())})
    elif typ in ("2", "3"):
        r["zan_list"] = zans + ([{"zan_user_id": str(S.uid), "zan_user_name": me(S)["nick_name"], "comment_time": now()}] if typ == "2" else [])
    elif typ == "4":
        del S.db.t("log")[str(r["id"])]
    return {}


# ---------- approvals ----------
def approval_view(S, a, arr):
    x = enrich(S, "approval", a, arr)
    x["title"] = x["approval_type_name"] = next((t["name"] for t in global_list(S, {"key": "approval_types"})["list"] if same(t["id"], a.get("approval_type_id"))), "")
    return x


def approvals(S, R):
    """form 1: the requests the user raised, 2: those sent to the user to approve."""
    if R.get("one"):
        a = find(S, "approval", S.p.get("approval_id"))
        if not a:
            raise Fail("记录不存在")
        return approval_view(S, a, ("image",))
    mine = {"1": "create_employee_id", "2": "receive_id"}.get(S.p.get("form"))
    pending = S.p.get("status") == "0"  # 待审批: op_list takes the status 0 for no filter
    return {"list": page(S, [approval_view(S, a, ("pic",)) for a in op_list(S, "approval") if (not mine or same(a.get(mine), S.uid))
                             and (not pending or str(a.get("status")) == "0")])}


# ---------- notices ----------
def notice_view(S, n):
    x = enrich(S, "notice", n, ("pic",))
    readers = n.get("readers", [])
    x.update(type_name=next((t["name"] for t in S.db.d["kv"].get("0", {}).get("notice_types", []) if same(t["id"], n.get("type_id"))), ""), views=len(readers), is_read=int(str(S.uid) in readers),
             read_num=len([e for e in split(n.get("receive_id")) if e in readers]), unread_num=len([e for e in split(n.get("receive_id")) if e not in readers]))
    return x


def notices(S, R):
    """The notices sent to the user or by the user, pinned first; opening one marks it read."""
    if R.get("one"):
        n = find(S, "notice", S.p.get("notice_id"))
        if not n:
            raise Fail("记录不存在")
        if str(S.uid) not in n.setdefault("readers", []):
            n["readers"].append(str(S.uid))
        return dict(notice_view(S, n), add_time=ymd(n["add_time"], "%Y-%m-%d %H:%M:%S"))
    mine = [n for n in op_list(S, "notice") if str(S.uid) in split(n.get("receive_id")) or same(n.get("create_employee_id"), S.uid)]
    return {"list": page(S, sorted((notice_view(S, n) for n in mine), key=lambda x: -int(num(x.get("is_top")))))}


# ---------- tasks, messages ----------
def task_add(S, R):
    r = op_save(S, "task", {"processed_num": 0})
    r["process"] = [{"process_id": S.db.new_id("process"), "employee_id": e, "employee_name": emp(S, e).get("nick_name", ""), "nick_name": emp(S, e).get("nick_name", ""),
                     "process_employee_pic": emp(S, e).get("pic", ""), "status": 0, "result_name": "", "result_content": "", "image": [], "is_replied": 0,
                     "reply_list": []} for e in split(r.get("employee_ids"))]
    r["num"] = len(r["process"])
    return {"data_id": r["id"]}


def task_view(S, t):
    r = enrich(S, "task", t, ("pic",))
    pr = t.get("process", [])
    done = [x for x in pr if x.get("status")]
    r.update(num=len(pr), processed_num=len(done), un_processed_num=len(pr) - len(done), process_employee_ids=",".join(str(x["employee_id"]) for x in pr),
             process_employee_names=",".join(x["employee_name"] for x in pr), process_employee_name=",".join(x["employee_name"] for x in pr),
             employee_name=t.get("create_employee_name", ""), employee_pic=t.get("create_employee_pic", ""), employee_id=t.get("create_employee_id"),
             status=1 if pr and len(done) == len(pr) else 0)
    return r


def tasks(S, R):
    p = dict(S.p)
    typ = p.pop("type", "")
    for k in ("create_employee_id", "process_employee_id"):
        p.pop(k, None)
    saved, S.p = S.p, p
    try:
        ts = op_list(S, "task")
    finally:
        S.p = saved
    # as the app sends them: type 1 received, 2 sent; create_employee_id the handler, process_employee_id the publisher
    ce, pe = S.p.get("create_employee_id"), S.p.get("process_employee_id")
    out = []
    for t in ts:
        mine = [str(x["employee_id"]) for x in t.get("process", [])]
        if (typ == "1" and str(S.uid) not in mine) or (typ == "2" and not same(t.get("create_employee_id"), S.uid)):
            continue
        if (not blank(ce) and ce not in mine) or (not blank(pe) and str(t.get("create_employee_id")) != pe):
            continue
        out.append(task_view(S, t))
    return {"list": page(S, out)}


def task_detail(S, R):
    t = find(S, "task", S.p.get("task_id"))
    if not t:
        raise Fail("任务不存在")
    return task_view(S, t)


def task_process(S, R):
    t = find(S, "task", S.p.get("task_id"))
    if not t:
        raise Fail("任务不存在")
    result = next((r["name"] for r in global_list(S, {"key": "task_results"})["list"] if same(r["id"], S.p.get("result"))), "")
    for x in t.get("process", []):
        if str(x["employee_id"]) == str(S.uid):
            x.update(status=1, result_name=result, result_content=S.p.get("remark", ""), image=split(S.p.get("pic")), done_time=now())
    t["result_name"] = result
    t["complete_time"] = str(now())
    return {}


def task_comment(S, R):
    for t in rows(S, "task"):
        for x in t.get("process", []):
            if str(x["process_id"]) == str(S.p.get("task_process_id")):
                x.update(review=S.p.get("reply", ""), reply_type=int(num(S.p.get("reply_type"))), reply_time=now(), is_replied=1, reply_nick_name=me(S)["nick_name"])
                t["reply_nick_name"] = me(S)["nick_name"]
                return {}
    raise Fail("记录不存在")


# the app's message groups (MainMsgAdp, MsgDetFrag): id -> (name, key of its message settings); the group of each pushed kind (MsgDetAdp's data_type)
MSG_GROUPS = {1: ("订单消息", "order"), 2: ("通知公告", "notice"), 3: ("快小宝", "kxb"), 4: ("日志分享", "diary"), 5: ("工作任务", "task"),
              6: ("工作审批", "approval"), 7: ("拜访记录", "visit")}
MSG_KINDS = {8: 1, 11: 1, 13: 1, 5: 2, 9: 3, 1: 4, 4: 4, 6: 4, 7: 4, 2: 5, 3: 6, 10: 7}
MSG_STORES = {1: "log", 4: "log", 6: "log", 7: "log", 2: "task", 3: "approval", 5: "notice", 8: "order", 11: "srbill"}  # the record a kind's data_id names


def push_message(S, R):
    """Creates the message rows that Message/lists* return: one per colleague of the sender, in its kind's group, with the text,
    customer and amount (or notice type and publisher) of the record it is about."""
    typ, did = S.p.get("message_type", ""), S.p.get("data_id", "")
    store = MSG_STORES.get(int(num(typ)))
    rec = find(S, store, did) if store else None
    x = (notice_view(S, rec) if store == "notice" else enrich(S, store, rec)) if rec else {}
    about = {"group": MSG_KINDS.get(int(num(typ)), 0), "content": S.p.get("messages") or str(x.get(RES[store][1], "") if store else ""),
             "customer_name": x.get("customer_name", ""), "prices": x.get("order_amount" if store == "order" else "total_money", ""),
             "ware_num": len(x.get("list", [])), "type_name": x.get("type_name", ""), "publish_user_name": x.get("nick_name", "")}
    for e in rows(S, "employee"):
        if not same(e["id"], S.uid):
            m = {"id": S.db.new_id("message"), "company_id": S.cid, "data_type": int(num(typ)), "data_id": int(num(did)), "send_user_id": S.uid,
                 "send_name": me(S)["nick_name"], "send_user_pic": me(S).get("pic", ""), "receive_user_id": e["id"], "receive_name": e.get("nick_name", ""),
                 "title": S.p.get("title") or me(S)["nick_name"], "is_read": 0, "send_time": now(), "add_time": now(),
                 "push_status": 1, **about}
            S.db.put("message", m)
    return {}


def my_messages(S):
    return [m for m in rows(S, "message") if same(m.get("receive_user_id"), S.uid)]


def messages(S, R):
    ms = my_messages(S)
    typ = S.p.get("type")
    if not blank(typ):
        ms = [m for m in ms if str(m.get("group")) == str(typ)]
    if not blank(S.p.get("send_user_id")):
        ms = [m for m in ms if str(m.get("send_user_id")) == S.p["send_user_id"]]
    ms.sort(key=lambda m: -m["id"])
    return {"list": page(S, [dict(m, message_id=str(m["id"]), add_time=m["send_time"], count=str(1 - m["is_read"])) for m in ms])}


def msg_open(S, R):
    """lists2 is the list the app opens a message type with: what it shows is read."""
    r = messages(S, R)
    for x in r["list"]:
        S.db.get("message", x["id"])["is_read"] = 1
    return r


def msg_groups(S, R):
    """The app's groups of the user's messages, with the latest text, the unread count and the saved message settings (is_warn: 免打扰)."""
    g, kv = {}, S.db.kv(S.cid).get("msg", {})
    for m in sorted(my_messages(S), key=lambda m: m["id"]):
        if m.get("group") and (blank(S.p.get("keyword")) or S.p["keyword"] in m.get("title", "") + m.get("content", "")):
            name, key = MSG_GROUPS[m["group"]]
            x = g.setdefault(m["group"], {"id": m["group"], "name": name, "count": 0, "is_warn": str(kv.get(key + "_message_disturb", 0)),
                                          "is_top": str(kv.get(key + "_message_top", 0))})
            x.update(send_time=str(m["send_time"]), title=m.get("content", "") or m.get("title", ""))
            x["count"] += 1 - m["is_read"]
    return {"list": list(g.values())}


def msg_read_type(S, R):
    g = str(S.p.get("message_group_type_id"))
    for m in my_messages(S):
        if str(m.get("group")) == {"12": "7"}.get(g, g):  # its only caller, the visit group (7), sends 12
            m["is_read"] = 1
    return {}


def msg_del(S, R):
    key, val = R["key"], S.p.get(R["param"])
    for m in my_messages(S):
        if str(m.get(key)) == str(val):
            del S.db.t("message")[str(m["id"])]
    return {}


def unread(S, R):
    return {"count": sum(1 - m["is_read"] for m in my_messages(S))}


# ---------- stock counts at customers ----------
def stock_detail(S, R):
    s = find(S, "stock", S.p.get("stock_id"))
    if not s:
        raise Fail("记录不存在")
    r = enrich(S, "stock", s, ("pic",))
    c = S.db.get("customer", s.get("customer_id")) or {}
    r.update(cus_name=c.get("customer_name", ""), phone=c.get("linkman_mobile", ""), address=c.get("address", ""), update_time=ymd(s["add_time"], "%Y-%m-%d %H:%M"))
    return {"detail": r, "list": r["list"]}


def stock_lists(S, R):
    latest = {}
    for s in sorted(rows(S, "stock"), key=lambda s: s["id"]):
        if str(s.get("customer_id")) == str(S.p.get("customer_id")):
            for ln in lines(s, "stocks"):
                latest[(str(ln.get("ware_id")), str(ln.get("spec_id")))] = (s, ln)
    out = []
    for (wid, sid), (s, ln) in latest.items():
        w = S.db.get("ware", wid) or {}
        if blank(S.p.get("ware_type_id")) or str(w.get("ware_type_id")) == S.p["ware_type_id"]:
            out.append({"id": s["id"], "ware_id": wid, "spec_id": sid, "name": w.get("ware_name", ""), "quantity": qty(ln), "type_id": w.get("ware_type_id", ""),
                        "spec_name": (S.db.get("spec", sid) or {}).get("name", ""), "update_time": ymd(s["add_time"], "%Y-%m-%d %H:%M")})
    return {"list": out}


def stock_list2(S, R):
    return {"list": page(S, [dict(s, money=s.get("total_money"), cus_name=s.get("customer_name", ""), update_time=ymd(s["add_time"], "%Y-%m-%d %H:%M:%S"))
                             for s in op_list(S, "stock")])}


# ---------- market place, shop ----------
def merchants(S, R):
    return {"list": page(S, [dict(c, image=c.get("image", ""), desc=c.get("remark", "")) for c in op_list(S, "company", rows(S, "company", True))])}


def products(S, R):
    out = []
    for w in ware_rows(Sub(S, keyword=S.p.get("keyword", ""), is_product="1")):
        co = S.db.get("company", w.get("company_id")) or {}
        if blank(S.p.get("category_id")) or str(w.get("ware_type_id")) == S.p["category_id"]:
            out.append(dict(w, name=w.get("ware_name", ""), company_name=co.get("name", ""), category_id=w.get("ware_type_id", ""),
                            category_name=(S.db.get("wtype", w.get("ware_type_id")) or {}).get("name", ""), photo_url=split(w.get("pic"))))
    return {"list": page(S, out)}


def home_by_type(S, R):
    """The home page's recommendation groups (the seed's commend types), each with its wares: a group's header opens its list by type_id."""
    m = stock_map(S)
    by = defaultdict(list)
    for w in ware_rows(Sub(S, keyword=S.p.get("keyword", ""))):
        if blank(S.p.get("company_id")) or str(w.get("company_id")) == str(S.p["company_id"]):
            for t in split(w.get("commend_id")):
                by[t].append(ware_view(S, w, None, m))
    return {"list": [{"type_id": int(t["id"]), "type_name": t["name"], "mark": 0, "home_list": by[str(t["id"])]}
                     for t in global_list(S, {"key": "commend_types"})["list"] if by[str(t["id"])]]}


# ---------- reports ----------
def rng(S):
    a = to_ts(S.p.get("begin_time") or S.p.get("start_date") or "") or to_ts(ymd(now(), "%Y-%m"))
    b = to_ts(S.p.get("end_time") or S.p.get("end_date") or "", True) or now()
    return a, b


def in_rng(S, res, f="add_time"):
    a, b = rng(S)
    return [r for r in rows(S, res) if a <= (r.get(f) or 0) <= b and not is_void(r)]


def order_rows(S):
    """The period's approved orders: those waiting approval (0) or rejected (4) don't count, as the leaderboard's help says."""
    return [enrich(S, "order", o) for o in in_rng(S, "order") if str(o.get("status", 0)) not in ("0", "4")]


def group(items, key, val):
    g = defaultdict(lambda: [0, 0.0])
    for i in items:
        g[key(i)][0] += 1
        g[key(i)][1] += val(i)
    return g


def sales_days(S, R):
    os_ = order_rows(S)
    g = group(os_, lambda o: ymd(o["add_time"]), lambda o: num(o["order_amount"]))
    return {"total": sum(v[1] for v in g.values()), "order_num": len(os_),
            "list": [{"days": d, "date": d, "order_num": n, "order_amount": money(a)} for d, (n, a) in sorted(g.items())]}


def sales_employee(S, R):
    os_ = order_rows(S)
    ge = group(os_, lambda o: o.get("nick_name", ""), lambda o: num(o["order_amount"]))
    go = group(os_, lambda o: (S.db.get("office", emp(S, o.get("employee_id")).get("office_id")) or {}).get("name", ""), lambda o: num(o["order_amount"]))
    return {"total": sum(num(o["order_amount"]) for o in os_), "order_num": len(os_),
            "employee_list": [{"nick_name": k, "order_num": n, "order_amount": a} for k, (n, a) in ge.items()],
            "office_list": [{"name": k, "order_num": n, "order_amount": a} for k, (n, a) in go.items()]}


def sales_customer(S, R):
    os_ = order_rows(S)
    cust = lambda o: S.db.get("customer", o.get("customer_id")) or {}
    out = {"total": sum(num(o["order_amount"]) for o in os_), "order_num": len(os_)}
    for name, key, f in (("customer_order_list", "customer_name", lambda o: cust(o).get("customer_name", "")),
                         ("customer_type_list", "type_name", lambda o: (S.db.get("ctype", cust(o).get("type_id")) or {}).get("name", "")),
                         ("customer_area_list", "area_name", lambda o: (S.db.get("area", cust(o).get("area_id")) or {}).get("name", ""))):
        out[name] = [{key: k, "order_num": str(n), "order_amount": money(a)} for k, (n, a) in group(os_, f, lambda o: num(o["order_amount"])).items()]
    return out


def sales_ware(S, R):
    ls = [(o, ln) for o in order_rows(S) for ln in lines(o) if str(ln.get("is_gift", "0")) == "0"]
    w = lambda x: S.db.get("ware", x[1].get("ware_id")) or {}
    amt = lambda x: num(x[1].get("price")) * qty(x[1])
    gw = group(ls, lambda x: w(x).get("ware_name", ""), amt)
    gq = defaultdict(float)
    for x in ls:
        gq[w(x).get("ware_name", "")] += qty(x[1])
    gt = group(ls, lambda x: (S.db.get("wtype", w(x).get("ware_type_id")) or {}).get("name", ""), amt)
    wl = [{"ware_name": k, "order_amount": money(a), "stocks": "%g" % gq[k]} for k, (n, a) in gw.items()]
    return {"total": sum(amt(x) for x in ls), "ware_count": len(gw), "ware_num": "%g" % sum(gq.values()), "ware_list": wl,
            "ware_sales_list": sorted(wl, key=lambda x: -num(x["stocks"])), "ware_type_list": [{"type_name": k, "order_amount": money(a)} for k, (n, a) in gt.items()]}


def new_customers(S):
    return in_rng(S, "customer")


def customer_report(S, R):
    nc = new_customers(S)
    g = group(nc, lambda c: emp(S, c.get("create_employee_id")).get("nick_name", ""), lambda c: 0)
    return {"total": str(len(rows(S, "customer"))), "new_total": str(len(nc)),
            "new_data_rank": [{"nick_name": k, "count": str(n)} for k, (n, _) in sorted(g.items(), key=lambda x: -x[1][0])],
            "new_data_list": [{"nick_name": k, "new_total": n, "total": sum(1 for c in rows(S, "customer") if emp(S, c.get("create_employee_id")).get("nick_name", "") == k)}
                              for k, (n, _) in sorted(g.items(), key=lambda x: -x[1][0])]}


def visit_report(S, R):
    """Per visitor: total visits, new_total visits to customers added in the period, px the share of all customers visited (%);
    attendance_total the employees who clocked in in the period."""
    ss, new = in_rng(S, "sign", "signin_time"), {str(c["id"]) for c in new_customers(S)}
    ge = group(ss, lambda s: emp(S, s.get("employee_id")).get("nick_name", ""), lambda s: 0)
    ct = len(rows(S, "customer"))
    ls = [{"nick_name": k, "total": n, "new_total": sum(1 for s in ss if str(s.get("customer_id")) in new and emp(S, s.get("employee_id")).get("nick_name", "") == k),
           "px": round(len({s.get("customer_id") for s in ss if emp(S, s.get("employee_id")).get("nick_name", "") == k}) * 100.0 / (ct or 1), 2)}
          for k, (n, _) in sorted(ge.items(), key=lambda x: -x[1][0])]
    return {"customer_total": str(ct), "attendance_total": len(attendance_sets(S)[2]["y_clock"]), "attendance_num": [{"nick_name": x["nick_name"], "count": x["total"]} for x in ls],
            "attendance_px": [{"nick_name": x["nick_name"], "count": x["px"]} for x in sorted(ls, key=lambda x: -x["px"])],
            "attendance_num_list": ls, "attendance_px_list": sorted(ls, key=lambda x: -x["px"])}


def attendance_sets(S):
    a, b = rng(S)
    ps = [p for p in rows(S, "punch") if a <= (to_ts(p.get("workday")) or 0) <= b]
    names = lambda f: sorted({emp(S, p["employee_id"]).get("nick_name", "") for p in ps if f(p)})
    everyone = [e for e in rows(S, "employee") if not e.get("deleted")]
    y = names(lambda p: p.get("check_time"))
    return ps, everyone, {"y_clock": y, "n_clock": [e.get("nick_name", "") for e in everyone if e.get("nick_name", "") not in y],
                          "late": names(lambda p: p.get("time_status") == 2), "leave_early": names(lambda p: p.get("time_status") == 3),
                          "take": names(lambda p: not p.get("check_time"))}


def attendance_report(S, R):
    ps, everyone, sets = attendance_sets(S)
    month = []
    for e in everyone:
        mine = [p for p in ps if same(p["employee_id"], e["id"])]
        month.append({"nick_name": e.get("nick_name", ""), "y_clock": len({p["workday"] for p in mine if p.get("check_time")}), "n_clock": 0,
                      "late": sum(1 for p in mine if p.get("time_status") == 2), "leave_early": sum(1 for p in mine if p.get("time_status") == 3),
                      "take": sum(1 for p in mine if not p.get("check_time"))})
    return dict(sets, list=month)


def diary_sets(S):
    a, b = rng(S)
    logs = [l for l in rows(S, "log") if a <= l["add_time"] <= b]
    everyone = [e for e in rows(S, "employee") if not e.get("deleted")]
    wrote = {str(l.get("employee_id")) for l in logs}
    return logs, everyone, wrote


def diary_report(S, R):
    if not R.get("month") and str(S.p.get("type")) in ("1", "2"):  # the report home's card: 1 today, 2 yesterday
        day = ymd(now() - 86400 * (int(S.p["type"]) - 1))
        S = Sub(S, begin_time=day, end_time=day)
    logs, everyone, wrote = diary_sets(S)
    out = {"y_j": len([e for e in everyone if str(e["id"]) in wrote]), "n_j": len([e for e in everyone if str(e["id"]) not in wrote]),
           "list": [{"nick_name": e.get("nick_name", ""), "pic": e.get("pic") or "", "status": 1 if str(e["id"]) in wrote else 0} for e in everyone]}
    if R.get("month") and str(S.p.get("type")) == "2":
        out["list"] = [{"nick_name": e.get("nick_name", ""), "day_num": str(sum(1 for l in logs if same(l.get("employee_id"), e["id"]) and str(l.get("type")) == "1")),
                        "week_num": str(sum(1 for l in logs if same(l.get("employee_id"), e["id"]) and str(l.get("type")) == "2")),
                        "month_num": str(sum(1 for l in logs if same(l.get("employee_id"), e["id"]) and str(l.get("type")) == "3")),
                        "share_num": str(sum(1 for l in logs if same(l.get("employee_id"), e["id"])))} for e in everyone]
    return out


def profit(S, R):
    """Totals of the period's orders; list: profit per ware (type 1), customer (2) or employee (3), highest first."""
    os_ = order_rows(S)
    total = sum(num(o["total_money"]) for o in os_)
    sr = sum(num(enrich(S, "srbill", r).get("total_money")) for r in in_rng(S, "srbill"))
    disc = sum(num(o.get("discount_money")) for o in os_)
    ware = lambda ln: S.db.get("ware", ln.get("ware_id")) or {}
    cost_of = lambda ln: num(next((s for s in lines(ware(ln), "spec_list") if str(s.get("spec_id")) == str(ln.get("spec_id"))), {}).get("cost_price")) * qty(ln)
    cost = sum(cost_of(ln) for o in os_ for ln in lines(o))
    income = total - sr - disc
    p = {"totalMoney": money(total), "srBillTotalMoney": money(sr), "discountMoney": money(disc), "cost": money(cost), "income": money(income),
         "profit": money(income - cost), "profit_rate": "%.2f%%" % ((income - cost) / income * 100 if income else 0)}
    key = {"1": ("wareName", lambda o, ln: ware(ln).get("ware_name", "")), "2": ("cusName", lambda o, ln: o.get("customer_name", "")),
           "3": ("employeeName", lambda o, ln: o.get("nick_name", ""))}.get(str(S.p.get("type")))
    g = defaultdict(lambda: [0.0, 0.0])
    for o, ln in ((o, ln) for o in os_ for ln in lines(o)) if key else ():
        g[key[1](o, ln)][0] += num(ln.get("price")) * qty(ln)
        g[key[1](o, ln)][1] += cost_of(ln)
    per = [{key[0]: k, "profit": money(i - c), "profit_rate": "%.2f%%" % ((i - c) / i * 100 if i else 0)}
           for k, (i, c) in sorted(g.items(), key=lambda x: x[1][1] - x[1][0])]
    return dict(p, sellProfit=p, list=per)


def report_home(S, R):
    """Today's visits, new customers, clock-ins, logs and net sales (the home's 今日 figures); the month's sales by day and profit."""
    S.p.setdefault("begin_time", ymd(now(), "%Y-%m"))
    T = Sub(S, begin_time=ymd(now()), end_time=ymd(now()))
    v, c, d = visit_report(T, R), customer_report(T, R), diary_report(T, R)
    ps, everyone, sets = attendance_sets(T)
    sd = sales_days(S, R)
    return {"visit_report": {"j_total": str(len(v["attendance_num_list"])), "total": sum(x["total"] for x in v["attendance_num_list"]),
                             "visit_list": [{"nick_name": x["nick_name"], "num": str(x["total"])} for x in v["attendance_num_list"]]},
            "sales_report": {"j_total": money(sales_days(T, R)["total"]), "sales_list": sd["list"]},
            "customer_report": {"new_total": c["new_total"], "total": c["total"], "customer_report_px": c["new_data_rank"]},
            "attendance_report": dict(sets, attendance_num=len(sets["y_clock"]), total_num=len(everyone)),
            "diary_report": {"y_j": d["y_j"], "n_j": d["n_j"]}, "sellProfit": profit(S, R)["sellProfit"]}


def ranklist(S, R):
    kind = R["kind"]
    out = []
    for e in rows(S, "employee"):
        if e.get("deleted"):
            continue
        if kind == "order":
            os_ = [o for o in order_rows(S) if same(o.get("employee_id"), e["id"])]
            val, cnt = sum(num(o["order_amount"]) for o in os_), len(os_)
        elif kind == "visit":
            cnt = sum(1 for s in in_rng(S, "sign", "signin_time") if same(s.get("employee_id"), e["id"]))
            val = cnt
        elif kind == "visit_customer":
            cnt = len({s.get("customer_id") for s in in_rng(S, "sign", "signin_time") if same(s.get("employee_id"), e["id"])})
            val = cnt
        elif kind == "diary":
            cnt = val = sum(1 for l in in_rng(S, "log") if same(l.get("employee_id"), e["id"]))
        else:
            cnt = sum(1 for c in new_customers(S) if same(c.get("create_employee_id"), e["id"]))
            val = cnt
        out.append({"employee_id": str(e["id"]), "nick_name": e.get("nick_name", ""), "pic": e.get("pic", ""), "order_amount": val, "count": str(cnt),
                    "visit_count": str(cnt), "status": int(same(e["id"], S.uid) or "1001" in split(S.user.get("role_ids"))), "office_name": (S.db.get("office", e.get("office_id")) or {}).get("name", "")})
    out.sort(key=lambda x: -x["order_amount"])
    for i, x in enumerate(out):
        x["rank"] = i + 1
    return {"list": out}


def achievement(S, R):
    """Each Value: key the employee's figure, value the rank by it; top_list: the days the employee was in the top three by sales (key the day, value the rank), latest first."""
    eid = int(num(S.p.get("employee_id"))) or S.uid
    mine = lambda T, kind: next((x for x in ranklist(T, dict(R, kind=kind))["list"] if same(x["employee_id"], eid)), {"order_amount": 0, "count": "0", "rank": 0})
    val = lambda kind: {"key": money(mine(S, kind)["order_amount"]) if kind == "order" else mine(S, kind)["count"], "value": mine(S, kind)["rank"]}
    days = sorted({ymd(o["add_time"]) for o in rows(S, "order") if o["add_time"] <= rng(S)[1] and not is_void(o)}, reverse=True)
    top = [(d, mine(Sub(S, begin_time=d, end_time=d), "order")) for d in days]
    return {k: val(k) for k in ("order", "visit", "diary", "new_customer", "visit_customer")} | \
        {"top_list": [{"key": d, "value": x["rank"]} for d, x in top if x["order_amount"] and x["rank"] <= 3]}


def order_rank_detail(S, R):
    return {"list": [o for o in order_rows(S) if blank(S.p.get("employee_id")) or str(o.get("employee_id")) == S.p["employee_id"]]}
