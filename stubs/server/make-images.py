#!/usr/bin/env python3
"""Writes the example data's placeholder images: small solid-colour PNGs in example/images/.
Run from anywhere: python3 stubs/server/make-images.py"""
import os
import struct
import zlib

IMAGES = {
    # name: (width, height, RGB)
    "cover-1.png": (300, 300, (46, 74, 98)),
    "cover-2.png": (300, 300, (140, 60, 40)),
    "cover-3.png": (300, 300, (214, 140, 170)),
    "cover-4.png": (300, 300, (30, 30, 40)),
    "bg.png": (720, 400, (60, 60, 72)),
    "title.png": (400, 120, (240, 240, 240)),
    "page-1.png": (720, 1000, (250, 244, 230)),
    "page-2.png": (720, 1000, (220, 232, 246)),
    "page-3.png": (720, 1000, (232, 246, 220)),
    "event.png": (720, 400, (70, 50, 110)),
    "icon.png": (96, 96, (255, 120, 0)),
}


def png(width, height, rgb):
    def chunk(kind, data):
        body = kind + data
        return struct.pack(">I", len(data)) + body + struct.pack(">I", zlib.crc32(body) & 0xFFFFFFFF)
    row = b"\x00" + bytes(rgb) * width
    return (b"\x89PNG\r\n\x1a\n"
            + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(row * height, 9))
            + chunk(b"IEND", b""))


out = os.path.join(os.path.dirname(os.path.abspath(__file__)), "example", "images")
os.makedirs(out, exist_ok=True)
for name, (w, h, rgb) in IMAGES.items():
    with open(os.path.join(out, name), "wb") as f:
        f.write(png(w, h, rgb))
print("wrote", len(IMAGES), "images to", out)
