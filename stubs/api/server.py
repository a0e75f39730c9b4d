# Stand-in for the app's content API (api.tv.example), which can't be reached here. Every answer
# is computed from a small catalog (catalog.json next to this file, or the path given as the second
# argument). Run it as the app's HTTP proxy: the app sends absolute URLs in the request line.
#
#   python3 stubs/api/server.py PORT [CATALOG]     (PORT 0 picks a free port; the port is printed)
import json
import re
import struct
import sys
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path
from urllib.parse import parse_qs, urlsplit

IMAGE_EXT = (".jpg", ".jpeg", ".png", ".gif", ".webp")


def placeholder_png(w=8, h=8, rgb=(0x60, 0x60, 0x60)):
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    rows = b"".join(b"\0" + bytes(rgb) * w for _ in range(h))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


def version(text):
    # "1.10.2" -> (1, 10, 2), "2.0" == "2"; anything unreadable counts as 0
    parts = [int(p) if p.isdigit() else 0 for p in re.split(r"[.\-_]", text or "0")]
    while parts and parts[-1] == 0:
        parts.pop()
    return tuple(parts)


class Catalog:
    def __init__(self, path):
        c = json.loads(Path(path).read_text(encoding="utf-8"))
        self.host = c["host"]
        self.app = c["app"]
        self.programs = {p["program_id"]: p for p in c["programs"]}
        self.albums = {a["aid"]: a for a in c["albums"]}
        self.order = [a["aid"] for a in c["albums"]]
        self.videos = {}
        for a in c["albums"]:
            for n, e in enumerate(a["episodes"], 1):
                self.videos[e["vid"]] = dict(e, aid=a["aid"], site=a["site"], video_order=n)
        self.recommend = c["recommend"]
        self.topics = c["topics"]
        self.schedule = c["schedule"]
        urls = [v for v in _strings(c) if v.startswith("http://")]
        self.images = {urlsplit(u).path for u in urls if u.lower().endswith(IMAGE_EXT)}
        self.apk = urlsplit(self.app["updateurl"]).path

    def english(self, a):
        return a.get("english_name") or self.programs.get(a["program_id"], {}).get("english_name", "")

    def brief(self, a):
        return {"aid": a["aid"], "album_name": a["album_name"], "english_name": self.english(a),
                "ver_high_pic": a["ver_high_pic"]}

    def episode(self, vid):
        e = self.videos[vid]
        return dict(e, hor_high_pic=e.get("hor_high_pic") or self.albums[e["aid"]]["hor_high_pic"])


def _strings(o):
    if isinstance(o, str):
        yield o
    elif isinstance(o, dict):
        for v in o.values():
            yield from _strings(v)
    elif isinstance(o, list):
        for v in o:
            yield from _strings(v)


def page_of(items, q, size):
    page = max(int(q.get("page", "1") or 1), 1)
    size = max(int(q.get("page_size", str(size)) or size), 1)
    return items[(page - 1) * size:page * size]


def recommend_list(c, q, m):
    videos = []
    for r in c.recommend:
        e = c.videos[r["vid"]]
        a = c.albums[e["aid"]]
        videos.append({"vid": e["vid"], "aid": a["aid"], "site": a["site"], "album_name": a["album_name"],
                       "album_sub_name": c.english(a), "english_name": c.english(a), "score": a["score"],
                       "video_big_pic": r.get("video_big_pic") or a["hor_high_pic"],
                       "hor_original_pic": r.get("video_big_pic") or a["hor_high_pic"],
                       "url_high": e.get("url_high", "")})
    return {"count": len(videos), "videos": page_of(videos, q, 10)}


def video_info(c, q, m):
    return c.episode(int(m[1]))


def topic_list(c, q, m):
    topics = [{"tid": t["tid"], "topic_name": t["topic_name"],
               "albums": [c.brief(c.albums[aid]) for aid in t["albums"]]} for t in c.topics]
    return {"count": len(topics), "topic": page_of(topics, q, 12)}


def album_info(c, q, m):
    a = c.albums[int(m[1])]
    info = {k: v for k, v in a.items() if k != "episodes"}
    info.update(english_name=c.english(a), score=str(a["score"]), latest_video_count=len(a["episodes"]),
                total_video_count=max(a.get("total_video_count", 0), len(a["episodes"])))
    return info


def album_videos(c, q, m):
    a = c.albums[int(m[1])]
    videos = [c.episode(e["vid"]) for e in a["episodes"]]
    return {"count": len(videos), "videos": page_of(videos, q, 50)}


def program(c, q, m):
    p = c.programs[int(m[1])]
    albums = sorted((c.albums[aid] for aid in c.order if c.albums[aid]["program_id"] == p["program_id"]),
                    key=lambda a: (a["is_trailer"], a["season"]))
    return {"program_id": p["program_id"], "program_name": p["program_name"], "count": len(albums),
            "albums": [{"aid": a["aid"], "season": a["season"], "is_trailer": a["is_trailer"],
                        "album_name": a["album_name"]} for a in albums]}


def related(c, q, m):
    # ApiUrl sends the album id as "vid"
    aid = int(q.get("vid", ""))
    if aid not in c.albums:
        raise KeyError(aid)
    others = [c.albums[x] for x in c.order if x != aid and not c.albums[x]["is_trailer"]]
    return {"videos": [dict(c.brief(a), vid=a["episodes"][0]["vid"] if a["episodes"] else 0)
                       for a in others[:8]]}


def search(c, q, m):
    # case-insensitive substring of the name, the English name or its word initials; "" matches nothing
    raw = q.get("key", "").strip()
    key = raw.lower()
    albums = []
    for aid in c.order:
        a = c.albums[aid]
        english = c.english(a).lower()
        initials = "".join(w[0] for w in english.split())
        hit = c.brief(a)
        if key and key in a["album_name"].lower():
            hit["point_album_name"] = raw
        if key and (key in english or key in initials):
            hit["point_english_name"] = raw
        if "point_album_name" in hit or "point_english_name" in hit:
            albums.append(hit)
    return {"count": len(albums), "albums": page_of(albums, q, 20)}


def schedule(c, q, m):
    def item(a):
        return {"aid": a["aid"], "album_name": a["album_name"], "album_english_name": a.get("english_name", ""),
                "program_engilsh_name": c.programs.get(a["program_id"], {}).get("english_name", ""),
                "season": a["season"], "ver_high_pic": a["ver_high_pic"], "score": str(a["score"]),
                "latest_video_count": len(a["episodes"]),
                "total_video_count": max(a.get("total_video_count", 0), len(a["episodes"]))}
    return {"schedule": [{"day": d["day"], "albums": [item(c.albums[x]) for x in d["albums"]]}
                         for d in c.schedule]}


def checkver(c, q, m):
    sver = version(q.get("sver"))
    upgrade = 2 if sver < version(c.app["lowest"]) else 1 if sver < version(c.app["latest"]) else 0
    return {"upgrade": upgrade, "latestver": c.app["latest"], "updatetip": c.app["updatetip"],
            "updateurl": c.app["updateurl"]}


ROUTES = [
    (r"/v4/mobile/video/list\.json", recommend_list),
    (r"/v4/video/info/(\d+)\.json", video_info),
    (r"/v4/personal/tv/topic/screen/list\.json", topic_list),
    (r"/v4/album/info/(\d+)\.json", album_info),
    (r"/v4/album/videos/(\d+)\.json", album_videos),
    (r"/v4/program/(\d+)\.json", program),
    (r"/v4/search/recommend\.json", related),
    (r"/v4/personal/tv/search/keyword\.json", search),
    (r"/v4/personal/tv/schedule\.json", schedule),
    (r"/mobile_user/version/checkver\.json", checkver),
]


class Handler(BaseHTTPRequestHandler):
    catalog = None

    def do_GET(self):
        c = self.catalog
        # raw (unescaped) UTF-8 in the request line arrives as latin-1 text
        url = urlsplit(self.path.encode("latin-1").decode("utf-8", "replace"))
        if url.hostname and url.hostname != c.host:
            return self.send(404, b"unknown host\n", "text/plain")
        q = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        if url.path in c.images:
            return self.send(200, PNG, "image/png")
        if url.path == c.apk:
            body = ("stand-in apk " + c.app["latest"] + "\n").encode()
            return self.send(200, body, "application/vnd.android.package-archive")
        for pattern, answer in ROUTES:
            m = re.fullmatch(pattern, url.path)
            if m:
                try:
                    data = answer(c, q, m)
                except (KeyError, ValueError):
                    break
                # ASCII-only JSON (\u escapes) reads the same whatever charset the client decodes with
                body = json.dumps({"data": data}).encode("ascii")
                return self.send(200, body, "application/json; charset=utf-8")
        self.send(404, b'{"status":404}', "application/json")

    def send(self, status, body, ctype):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.send_header("Cache-Control", "no-cache")
        self.end_headers()
        self.wfile.write(body)


PNG = placeholder_png()


def main():
    port = int(sys.argv[1])
    path = sys.argv[2] if len(sys.argv) > 2 else Path(__file__).with_name("catalog.json")
    Handler.catalog = Catalog(path)
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    server.daemon_threads = True
    print("api stand-in on 127.0.0.1:%d" % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
