#!/usr/bin/env python3
"""Stand-in for the advert portal's PHP backend, for runs and tests of the admin app.

Python 3 standard library only.  Serves the `<name>.php` endpoints the app calls on 127.0.0.1,
keeping categories, adverts, micro keys and sent notifications in memory (seeded from
stubs/seed.json at start).  Requests are JSON bodies, or multipart/form-data for the two advert
update calls.  Every reply is {"data": {"code": ..., "msg": "...", ...}} with 200 = done,
202 = nothing found, 201 = request that cannot be carried out; all other values are strings or
arrays.  Uploaded Base64 images and PDF parts are written to a temporary folder under generated
names, which later replies return; GET /uploads/<name> serves them back.  Unknown endpoint: 404.

Usage: python3 stubs/server.py PORT [SEED_JSON]
PORT 0 picks a free port.  The chosen port is printed alone on the first line of stdout.
Set STUB_SERVER_VERBOSE=1 to log requests to stderr.
"""
import base64
import binascii
import email.parser
import email.utils
import json
import mimetypes
import os
import re
import shutil
import signal
import sys
import tempfile
import threading
import time
import uuid
from email.message import Message
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit, unquote

LOCK = threading.Lock()
STATE = {"categories": [], "adverts": [], "microkeys": {}, "notifications": []}
UPLOAD_DIR = ""

ADV_FIELDS = ["id", "reg_id", "reg_name", "category_id", "parent_category_id", "index",
              "adv_post_date", "adv_title", "adv_description", "link", "link_count", "price",
              "adv_unit", "discount", "final_price", "dealer_price_from", "dealer_price_to",
              "dealer_price_unit", "dealer_price_value", "display_to", "dealer_price_display_to",
              "product_id", "adv_status", "advertise_pdf", "show_checkbox", "show_price",
              "adv_scndimg", "img_url_link"]
AUDIO_FIELDS = ["title", "embadCode", "place", "language", "duration"]


class Fail(Exception):
    """Raised by a handler to answer {"code": code, "msg": msg}."""

    def __init__(self, msg, code=201):
        super().__init__(msg)
        self.code, self.msg = code, msg


# ---------------------------------------------------------------------------- state helpers

def _s(v):
    return "" if v is None else str(v)


def load_seed(path):
    with open(path, encoding="utf-8") as f:
        seed = json.load(f)
    cats = []
    for c in seed.get("categories", []):
        cats.append({"id": _s(c["id"]), "name": _s(c["name"]),
                     "subcategories": [{"id": _s(s["id"]), "name": _s(s["name"])}
                                       for s in c.get("subcategories", [])]})
    STATE["categories"] = cats
    advs = []
    for a in seed.get("adverts", []):
        adv = {k: _s(a.get(k, "")) for k in ADV_FIELDS}
        if not adv["parent_category_id"]:
            adv["parent_category_id"] = parent_of(adv["category_id"]) or ""
        adv["images"] = [{"img_id": _s(i["img_id"]), "image": _s(i["image"])}
                         for i in a.get("images", [])]
        adv["more_images"] = [{k: _s(m.get(k, "")) for k in ("id", "title", "description", "image", "pdf")}
                              for m in a.get("more_images", [])]
        adv["audio"] = [{k: _s(x.get(k, "")) for k in ["id", "audio_status"] + AUDIO_FIELDS}
                        for x in a.get("audio", [])]
        advs.append(adv)
    STATE["adverts"] = advs
    STATE["microkeys"] = {_s(k): [_s(x) for x in v] for k, v in seed.get("microkeys", {}).items()}
    STATE["notifications"] = list(seed.get("notifications", []))


def next_id(values):
    """Little ID generator: max existing numeric id + 1, as a string."""
    nums = [int(v) for v in values if str(v).isdigit()]
    return str(max(nums, default=0) + 1)


def all_images():
    return [i for a in STATE["adverts"] for i in a["images"]]


def all_audio():
    return [x for a in STATE["adverts"] for x in a["audio"]]


def all_more_images():
    return [m for a in STATE["adverts"] for m in a["more_images"]]


def parent_of(sub_id):
    for c in STATE["categories"]:
        if any(s["id"] == sub_id for s in c["subcategories"]):
            return c["id"]
    return None


def is_category(cat_id):
    return any(c["id"] == cat_id for c in STATE["categories"]) or parent_of(cat_id) is not None


def find_adv(adv_id):
    return next((a for a in STATE["adverts"] if a["id"] == adv_id), None)


def need(p, *names):
    """Returns the named request fields; a missing or empty one fails with 201."""
    vals = []
    for n in names:
        v = p.get(n, "").strip()
        if not v:
            raise Fail("Missing field: " + n)
        vals.append(v)
    return vals[0] if len(vals) == 1 else vals


def need_adv(p, name):
    adv = find_adv(need(p, name))
    if adv is None:
        raise Fail("Advertise not found")
    return adv


def ids_list(text):
    return [t.strip() for t in _s(text).split(",") if t.strip()]


def by_index(advs):
    return sorted(advs, key=lambda a: int(a["index"]) if a["index"].lstrip("-").isdigit() else 0)


# ---------------------------------------------------------------------------- uploads

def decode_b64(text):
    s = re.sub(r"\s+", "", _s(text))
    if s.startswith("data:") and "," in s:
        s = s.split(",", 1)[1]
    s = s.replace("-", "+").replace("_", "/")
    s += "=" * (-len(s) % 4)
    try:
        data = base64.b64decode(s, validate=True)
    except (binascii.Error, ValueError):
        raise Fail("Invalid image data")
    if not data:
        raise Fail("Empty image data")
    return data


def save_upload(data, ext):
    name = uuid.uuid4().hex + ext
    with open(os.path.join(UPLOAD_DIR, name), "wb") as f:
        f.write(data)
    return name


def save_image(text):
    data = decode_b64(text)
    ext = ".png" if data.startswith(b"\x89PNG") else ".gif" if data.startswith(b"GIF8") else ".jpg"
    return save_upload(data, ext)


def save_pdf(filename, data):
    base = re.sub(r"[^A-Za-z0-9._-]", "_", os.path.basename(_s(filename).replace("\\", "/")))
    base = base.strip("._") or "document"
    if not base.lower().endswith(".pdf"):
        base += ".pdf"
    # The edit screen shows the text after the last "$", so the original name stays visible.
    return save_upload(data, "$" + base)


# ---------------------------------------------------------------------------- views

def ok(msg, **extra):
    return dict({"code": 200, "msg": msg}, **extra)


def audio_view(adv, clip):
    return dict({"advertise_id": adv["id"], "id": clip["id"], "audio_status": clip["audio_status"]},
                **{k: clip[k] for k in AUDIO_FIELDS})


def list_view(a):
    keys = ["reg_name", "reg_id", "index", "id", "category_id", "adv_post_date", "adv_title", "link",
            "link_count", "price", "discount", "dealer_price_from", "dealer_price_to",
            "dealer_price_unit", "dealer_price_value", "final_price", "advertise_pdf", "display_to",
            "dealer_price_display_to", "product_id"]
    v = {k: a[k] for k in keys}
    v["adv_unit"] = a["adv_unit"]
    v["adv_status"] = a["adv_status"]
    v["images"] = [{"img_id": i["img_id"], "image": i["image"]} for i in a["images"]] or ""
    v["audio"] = [audio_view(a, x) for x in a["audio"]]
    return v


def admin_view(a):
    v = {k: a[k] for k in ADV_FIELDS}
    v["sub_category_id"] = a["category_id"]
    v["single_image"] = [{"img_id": i["img_id"], "img_adv_id": a["id"], "image": i["image"]}
                         for i in a["images"]]
    v["audio"] = [audio_view(a, x) for x in a["audio"]]
    return v


def image_reply(adv, img, msg):
    return ok(msg, image=[{"image_name": img["image"], "image_id": img["img_id"],
                           "image_adv_id": adv["id"]}])


# ---------------------------------------------------------------------------- endpoints

def get_all_advertise(p, files):
    cat = need(p, "catId")
    if not is_category(cat):
        raise Fail("Unknown category")
    advs = [a for a in STATE["adverts"] if cat in (a["category_id"], a["parent_category_id"])]
    if not advs:
        raise Fail("No advertise found", 202)
    return ok("Advertise list", advertise=[list_view(a) for a in by_index(advs)])


def get_all_subcategory(p, files):
    cat = p.get("category_id", "").strip()
    subs = next((c["subcategories"] for c in STATE["categories"] if c["id"] == cat), [])
    if not subs:
        raise Fail("No subcategory found", 202)
    return ok("Subcategory list", Subcategory=[{"name": s["name"], "id": s["id"]} for s in subs])


def get_all_parent_category(p, files):
    if not STATE["categories"]:
        raise Fail("No category found", 202)
    return ok("Category list", category=[{"name": c["name"], "id": c["id"]} for c in STATE["categories"]])


def update_list_view(p, files):
    old, new = need(p, "oldindex", "newindex")
    moved = next((a for a in STATE["adverts"] if a["index"] == old), None)
    target = next((a for a in STATE["adverts"] if a["index"] == new), None)
    if moved is None or target is None:
        raise Fail("Unknown index")
    if moved is target:
        return ok("List order updated")
    # The list the screen shows: the adverts of the moved advert's parent category, by index.
    group = by_index([a for a in STATE["adverts"] if a["parent_category_id"] == moved["parent_category_id"]])
    if target not in group:
        raise Fail("Adverts are in different categories")
    values = [a["index"] for a in group]
    pos = group.index(target)
    group.remove(moved)
    group.insert(pos, moved)
    for a, v in zip(group, values):
        a["index"] = v
    return ok("List order updated")


def update_user_choice_order(p, files):
    tokens = ids_list(need(p, "index"))
    advs = [next((a for a in STATE["adverts"] if a["index"] == t), None) for t in tokens]
    if not advs or None in advs or len(set(tokens)) != len(tokens):
        raise Fail("Unknown or repeated index")
    values = sorted((a["index"] for a in advs), key=int)
    for a, v in zip(advs, values):
        a["index"] = v
    return ok("List order updated")


def adv_approve_reject(p, files):
    adv = need_adv(p, "advId")
    status = need(p, "advStatus")
    if status not in ("0", "1"):
        raise Fail("Unknown status")
    adv["adv_status"] = status
    return ok("Advertise approved" if status == "0" else "Advertise rejected", adv_status=status)


def _many(p):
    # Every comma separates an id, as the portal splits it: an empty one is not found.
    text = _s(p.get("adv_id", "")).strip()
    ids = list(dict.fromkeys(t.strip() for t in text.split(","))) if text else []
    advs = [find_adv(i) for i in ids]
    if not advs:
        raise Fail("No advertise selected")
    if None in advs:
        raise Fail("Advertise not found")
    return advs


def approve_adv(p, files):
    for a in _many(p):
        a["adv_status"] = "0"
    return ok("Advertise approved")


def reject_adv(p, files):
    mode = p.get("mode", "").strip().lower()
    if mode not in ("reject", "delete"):
        raise Fail("Unknown mode")
    advs = _many(p)
    for a in advs:
        if mode == "reject":
            a["adv_status"] = "1"
        else:
            STATE["adverts"].remove(a)
    return ok("Advertise rejected" if mode == "reject" else "Advertise deleted")


def delete_advertise(p, files):
    STATE["adverts"].remove(need_adv(p, "advId"))
    return ok("Advertise deleted")


def get_micro_key(p, files):
    keys = STATE["microkeys"].get(p.get("regId", "").strip(), [])
    if not keys:
        raise Fail("No micro key found", 202)
    return ok("Micro key list", microkey=[{"microkey": k} for k in keys])


def send_adv_notification(p, files):
    adv = need_adv(p, "advId")
    desc = need(p, "advDesc")
    note = {"id": next_id(n["id"] for n in STATE["notifications"]), "adv_id": adv["id"],
            "adv_desc": desc, "sent": time.strftime("%Y-%m-%d %H:%M:%S")}
    STATE["notifications"].append(note)
    return ok("Notification sent", notification_id=note["id"])


def get_advertise_admin(p, files):
    return ok("Advertise details", advertise=[admin_view(need_adv(p, "advId"))])


def adv_image_list_view(p, files):
    adv = need_adv(p, "id")
    if not adv["more_images"]:
        raise Fail("No image found", 202)
    return ok("Image list", advertise=[
        {"id": m["id"], "category_id": adv["category_id"], "reg_id": adv["reg_id"],
         "adv_title": m["title"], "image": m["image"], "adv_description": m["description"],
         "adv_pdf": m["pdf"], "adv_id": adv["id"]} for m in adv["more_images"]])


def add_multi_adv_image(p, files):
    adv = need_adv(p, "id")
    fields = sorted((k for k in p if re.fullmatch(r"image\d+", k) and p[k].strip()),
                    key=lambda k: int(k[5:]))
    if not fields:
        raise Fail("Missing field: image1")
    names = [save_image(p[k]) for k in fields]
    for name in names:
        adv["more_images"].append({"id": next_id(m["id"] for m in all_more_images()), "title": "",
                                   "description": "", "image": name, "pdf": ""})
    return ok("Image uploaded", image=names[0], images=names)


def add_adv_image(p, files):
    adv = need_adv(p, "advId")
    name = save_image(need(p, "advImage"))
    img = {"img_id": next_id(i["img_id"] for i in all_images()), "image": name}
    adv["images"].append(img)
    return image_reply(adv, img, "Advertise image added")


def update_adv_image(p, files):
    img_id = need(p, "imgId")
    adv_id = p.get("advId", "").strip()
    adv = next((a for a in STATE["adverts"] if any(i["img_id"] == img_id for i in a["images"])), None)
    if adv is None or (adv_id and adv_id != adv["id"]):
        raise Fail("Image not found")
    img = next(i for i in adv["images"] if i["img_id"] == img_id)
    img["image"] = save_image(need(p, "advImage"))
    return image_reply(adv, img, "Advertise image updated")


def delete_advertise_image(p, files):
    adv = need_adv(p, "advId")
    if adv["adv_scndimg"] in ("", "null"):
        raise Fail("No image to delete", 202)
    adv["adv_scndimg"] = adv["img_url_link"] = ""
    return ok("Image deleted")


def upload_adv_single_image(p, files):
    adv = need_adv(p, "advId")
    adv["adv_scndimg"] = save_image(need(p, "image"))
    adv["img_url_link"] = p.get("img_url_link", "")
    return ok("Image uploaded", adv_scndimg=adv["adv_scndimg"], img_url_link=adv["img_url_link"])


def delete_adv_pdf(p, files):
    adv = need_adv(p, "adv_id")
    if adv["advertise_pdf"] in ("", "null"):
        raise Fail("No PDF to delete", 202)
    adv["advertise_pdf"] = ""
    return ok("PDF deleted")


def delete_audio(p, files):
    audio_id = need(p, "audio_id")
    for a in STATE["adverts"]:
        for clip in a["audio"]:
            if clip["id"] == audio_id:
                a["audio"].remove(clip)
                return ok("Audio deleted")
    raise Fail("Audio not found")


UPDATE_PARTS = {"product_id": "product_id", "title": "adv_title", "description": "adv_description",
                "link": "link", "price": "price", "price_unit": "adv_unit", "discount": "discount",
                "display_to": "display_to", "dealer_price_from": "dealer_price_from",
                "dealer_price_to": "dealer_price_to", "dealer_price_unit": "dealer_price_unit",
                "dealer_price_value": "dealer_price_value",
                "dealer_price_display_to": "dealer_price_display_to", "final_price": "final_price",
                "show_checkbox": "show_checkbox", "show_price": "show_price"}


def _update(p, files, with_pdf):
    adv = need_adv(p, "adv_id")
    sub = need(p, "category_id")
    parent = parent_of(sub)
    if parent is None:
        raise Fail("Unknown subcategory")
    clips = []
    raw = p.get("audio", "").strip()
    if raw:
        try:
            items = json.loads(raw)
        except ValueError:
            raise Fail("Invalid audio list")
        if not isinstance(items, list) or not all(isinstance(x, dict) for x in items):
            raise Fail("Invalid audio list")
        clips = [{k: _s(x.get(k, "")) for k in ["id"] + AUDIO_FIELDS} for x in items]
    pdf = files.get("pdf")
    if with_pdf and (pdf is None or not pdf[1]):
        raise Fail("Missing file: pdf")
    image = save_image(p["image"]) if p.get("image", "").strip() else None
    # All checks passed: apply the changes.
    for part, key in UPDATE_PARTS.items():
        if part in p:
            adv[key] = p[part]
    adv["category_id"], adv["parent_category_id"] = sub, parent
    for clip in clips:
        if clip["id"]:  # an edited clip replaces the advert's clip with its id
            for old in (x for x in adv["audio"] if x["id"] == clip["id"]):
                old.update({k: clip[k] for k in AUDIO_FIELDS})
            continue
        clip.update(id=next_id(x["id"] for x in all_audio()), audio_status="1")
        adv["audio"].append(clip)
    if image:
        adv["adv_scndimg"] = image
    if with_pdf:
        adv["advertise_pdf"] = save_pdf(pdf[0], pdf[1])
    return ok("Advertise updated")


def update_adv_without_pdf(p, files):
    return _update(p, files, False)


def update_adv_pdf(p, files):
    return _update(p, files, True)


ENDPOINTS = {
    "getalladvertise": get_all_advertise,
    "getallSubcategory": get_all_subcategory,
    "getallParentCategory": get_all_parent_category,
    "updateadvertiselistview": update_list_view,
    "updateUserchoiseorderlist": update_user_choice_order,
    "advapprovedreject": adv_approve_reject,
    "approve_adv": approve_adv,
    "reject_adv": reject_adv,
    "deleteadvertise": delete_advertise,
    "getmicrokey": get_micro_key,
    "sendadvnotification": send_adv_notification,
    "getadvertiseadmin": get_advertise_admin,
    "advimagelistview": adv_image_list_view,
    "addmultiadvimage": add_multi_adv_image,
    "addadvimage": add_adv_image,
    "updateadvimage": update_adv_image,
    "deleteadvertiseimage": delete_advertise_image,
    "uploadadvsingleimage": upload_adv_single_image,
    "delete_adv_pdf": delete_adv_pdf,
    "deleteaudio": delete_audio,
    "updateadvwithoutpdf": update_adv_without_pdf,
    "updateadvpdf": update_adv_pdf,
}
ENDPOINTS_LOWER = {k.lower(): v for k, v in ENDPOINTS.items()}


# ---------------------------------------------------------------------------- HTTP

def parse_multipart(ctype, body):
    m = Message()
    m["content-type"] = ctype
    boundary = m.get_param("boundary")
    if not boundary:
        raise Fail("Missing multipart boundary")
    fields, files = {}, {}
    for chunk in body.split(b"--" + email.utils.collapse_rfc2231_value(boundary).encode())[1:]:
        if chunk.startswith(b"--"):
            break
        chunk = chunk[2:] if chunk.startswith(b"\r\n") else chunk.lstrip(b"\n")
        head, sep, data = chunk.partition(b"\r\n\r\n")
        if not sep:
            head, sep, data = chunk.partition(b"\n\n")
        data = data[:-2] if data.endswith(b"\r\n") else data[:-1] if data.endswith(b"\n") else data
        hdr = email.parser.BytesHeaderParser().parsebytes(head + b"\r\n\r\n")
        name = hdr.get_param("name", header="content-disposition")
        if name is None:
            continue
        name = email.utils.collapse_rfc2231_value(name)
        filename = hdr.get_param("filename", header="content-disposition")
        if filename is not None:
            files[name] = (email.utils.collapse_rfc2231_value(filename), data)
        else:
            fields[name] = data.decode("utf-8", "replace")
    return fields, files


def parse_params(ctype, body):
    if ctype.lower().startswith("multipart/"):
        return parse_multipart(ctype, body)
    text = body.decode("utf-8", "replace").strip()
    try:
        obj = json.loads(text) if text else {}
    except ValueError:
        obj = {k: v[-1] for k, v in parse_qs(text, keep_blank_values=True).items()}
    if not isinstance(obj, dict):
        obj = {}
    params = {str(k): json.dumps(v) if isinstance(v, (list, dict)) else _s(v) for k, v in obj.items()}
    return params, {}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    server_version = "PortalStub/1.0"

    def log_message(self, fmt, *args):
        if os.environ.get("STUB_SERVER_VERBOSE"):
            sys.stderr.write("%s %s\n" % (self.address_string(), fmt % args))

    def _send(self, status, body, ctype="application/json; charset=utf-8"):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def _read_body(self):
        if "chunked" in self.headers.get("Transfer-Encoding", "").lower():
            out = b""
            while True:
                size = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
                if size == 0:
                    while self.rfile.readline().strip():
                        pass
                    return out
                out += self.rfile.read(size)
                self.rfile.readline()
        return self.rfile.read(int(self.headers.get("Content-Length") or 0))

    def _endpoint(self):
        name = unquote(urlsplit(self.path).path).rstrip("/").rsplit("/", 1)[-1]
        if not name.endswith(".php"):
            return None
        name = name[:-4]
        return ENDPOINTS.get(name) or ENDPOINTS_LOWER.get(name.lower())

    def do_POST(self):
        body = self._read_body()
        handler = self._endpoint()
        if handler is None:
            return self._send(404, json.dumps({"data": {"code": 404, "msg": "Unknown endpoint"}}).encode())
        try:
            params, files = parse_params(self.headers.get("Content-Type", ""), body)
            with LOCK:
                data = handler(params, files)
        except Fail as e:
            data = {"code": e.code, "msg": e.msg}
        except Exception as e:  # a bug in a handler: answer instead of dropping the connection
            return self._send(500, json.dumps({"data": {"code": 500, "msg": "Server error: %s" % e}}).encode())
        self._send(200, json.dumps({"data": data}).encode("utf-8"))

    def do_GET(self):
        path = unquote(urlsplit(self.path).path)
        name = path.rsplit("/", 1)[-1]
        full = os.path.join(UPLOAD_DIR, name)
        if re.match(r"^/+uploads/[^/]+$", path) and name not in (".", "..") and os.path.isfile(full):
            with open(full, "rb") as f:
                data = f.read()
            return self._send(200, data, mimetypes.guess_type(name)[0] or "application/octet-stream")
        self._send(404, b"Not found", "text/plain")

    do_HEAD = do_GET


def main(argv):
    global UPLOAD_DIR
    port = int(argv[1]) if len(argv) > 1 else 0
    seed = argv[2] if len(argv) > 2 else os.path.join(os.path.dirname(os.path.abspath(__file__)), "seed.json")
    load_seed(seed)
    UPLOAD_DIR = tempfile.mkdtemp(prefix="portal-stub-")
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    server.daemon_threads = True
    signal.signal(signal.SIGTERM, lambda *_: sys.exit(0))
    print(server.server_address[1], flush=True)
    sys.stderr.write("portal stub on 127.0.0.1:%d, uploads in %s\n" % (server.server_address[1], UPLOAD_DIR))
    sys.stderr.flush()
    try:
        server.serve_forever()
    except (KeyboardInterrupt, SystemExit):
        pass
    finally:
        server.server_close()
        shutil.rmtree(UPLOAD_DIR, ignore_errors=True)


if __name__ == "__main__":
    main(sys.argv)
