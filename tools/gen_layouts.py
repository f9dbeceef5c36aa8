#!/usr/bin/env python3
"""Writes src/main/res/layout/<name>.xml for every binding class (view binding and data binding) of the app.

Run from the repository root: python3 tools/gen_layouts.py [--check]
Per layout it reads from the binding classes:
  - the layout name (R.layout.x in inflate/bind), and a <merge> root where inflate passes only a parent;
  - the root class (the class bind() casts rootView to) and root-id fields (a field that is the cast root);
  - each ViewBindings.findChildViewById(rootView, R.id.x) with the class of its local, as a child;
  - includes (a looked-up View passed to OtherBinding.bind) as <include android:id layout>;
  - for data binding (*BindingImpl): the mapBindings slots. Slot 0 is the root (android:tag="layout/<name>_0"), slots
    in sViewsWithIds are found by id, every other slot by android:tag="binding_N" (the data-binding compiler's output).
It also writes src/main/res/values/public_layouts.xml (every layout of the given R.java files at its given id).
The layouts no binding class names (webview dialogs, adfit views, login_kakao_btn, the unused ones the R files list) are
written by hand; this script leaves them alone.
"""
import os, re, sys, glob
from collections import OrderedDict

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
JAVA = os.path.join(ROOT, 'src/main/java')
OUT = os.path.join(ROOT, 'src/main/res/layout')
DIRS = ['com/jalvania/kakaowebtoon/databinding', 'com/obnevik/kakaowebtoon/customview/databinding',
        'com/jalvania/trevi/ad/databinding']
APP = 'http://schemas.android.com/apk/res-auto'

# ViewStubs: stub id -> the layout it inflates (from the code that inflates each stub)
STUB_LAYOUTS = {'stubEmptyLayout': 'mypage_empty_layout', 'stubLoginLayout': 'mypage_login_layout',
                'stubTipLayout': 'common_bottom_sheet_tip_layout', 'stupTipLayout': 'main_menu_tip_layout'}

# classes the tree names but does not (yet) hold, by the class each one stands on
MISSING_SUPER = {
    'androidx.widget.WebtoonSwipeRefreshLayout': 'androidx.swiperefreshlayout.widget.SwipeRefreshLayout',
    'com.obnevik.kakaowebtoon.customview.layout.NestedCoordinatorLayout': 'androidx.coordinatorlayout.widget.CoordinatorLayout',
    'com.google.android.material.appbar.WebtoonAppBarLayout': 'com.google.android.material.appbar.AppBarLayout',
    'com.obnevik.kakaowebtoon.customview.widget.snackbar.TSnackbar.SnackbarLayout': 'android.widget.LinearLayout',
    'androidx.viewpager.widget.InfiniteViewPager': 'androidx.viewpager.widget.ViewPager',
    'androidx.viewpager.widget.ViewPagerMultiTouchFixed': 'androidx.viewpager.widget.ViewPager',
}
LIB_SUPER = {  # library classes: a ViewGroup kind each
    'androidx.constraintlayout.widget.ConstraintLayout': 'constraint',
    'android.widget.LinearLayout': 'linear', 'androidx.appcompat.widget.LinearLayoutCompat': 'linear',
    'android.widget.RadioGroup': 'linear', 'android.widget.TableLayout': 'linear',
    'com.google.android.material.appbar.AppBarLayout': 'linear',
    'android.widget.ScrollView': 'scroll', 'androidx.core.widget.NestedScrollView': 'scroll',
    'android.widget.HorizontalScrollView': 'scroll',
    'android.widget.FrameLayout': 'group', 'android.widget.RelativeLayout': 'group',
    'androidx.coordinatorlayout.widget.CoordinatorLayout': 'group',
    'androidx.swiperefreshlayout.widget.SwipeRefreshLayout': 'group',
    'androidx.cardview.widget.CardView': 'group', 'androidx.fragment.app.FragmentContainerView': 'group',
    'com.google.android.material.appbar.CollapsingToolbarLayout': 'group',
    'androidx.appcompat.widget.Toolbar': 'group',
}
FRAMEWORK_PKGS = ('android.widget.', 'android.view.', 'android.webkit.')
HELPERS = ('androidx.constraintlayout.widget.Group', 'androidx.constraintlayout.widget.Barrier',
           'androidx.constraintlayout.widget.Guideline', 'androidx.constraintlayout.helper.widget.Flow')


def strip_comments(s):
    out, i, n = [], 0, len(s)
    while i < n:
        c = s[i]
        if c in '"\'':
            j = i + 1
            while j < n and s[j] != c:
                j += 2 if s[j] == '\\' else 1
            out.append(s[i:j + 1]); i = j + 1
        elif s.startswith('//', i):
            j = s.find('\n', i); i = n if j < 0 else j
        elif s.startswith('/*', i):
            j = s.find('*/', i + 2); i = n if j < 0 else j + 2
        else:
            out.append(c); i += 1
    return ''.join(out)


def block(s, start):
    """The text between the brace at/after start and its match."""
    i = s.index('{', start); depth = 0
    for j in range(i, len(s)):
        if s[j] == '{': depth += 1
        elif s[j] == '}':
            depth -= 1
            if depth == 0: return s[i + 1:j]
    raise ValueError('unbalanced')


def parens(s, i):
    """s[i] == '(' -> (inner text, index after the matching ')')."""
    depth = 0
    for j in range(i, len(s)):
        if s[j] == '(': depth += 1
        elif s[j] == ')':
            depth -= 1
            if depth == 0: return s[i + 1:j], j + 1
    raise ValueError('unbalanced')


def split_args(a):
    out, depth, cur = [], 0, ''
    for c in a:
        if c in '(<[': depth += 1
        elif c in ')>]': depth -= 1
        if c == ',' and depth == 0: out.append(cur.strip()); cur = ''
        else: cur += c
    if cur.strip(): out.append(cur.strip())
    return out


def snake(camel):
    return re.sub(r'(?<=[a-z0-9])([A-Z])', r'_\1', camel).lower()


def camel(name):
    parts = name.split('_')
    return parts[0] + ''.join(p[:1].upper() + p[1:] for p in parts[1:])


# ---------------------------------------------------------------- the tree: classes and their superclasses
def scan_tree():
    supers, pkg_of = {}, {}
    for path in glob.glob(JAVA + '/**/*.*', recursive=True):
        if not path.endswith(('.java', '.kt')) or '/net/daum/' in path: continue
        s = strip_comments(open(path, encoding='utf-8', errors='replace').read())
        m = re.search(r'^\s*package\s+([\w.]+)', s, re.M)
        pkg = m.group(1) if m else ''
        imports = dict((i.split('.')[-1], i) for i in re.findall(r'^\s*import\s+([\w.]+)', s, re.M))
        for m in re.finditer(r'\bclass\s+(\w+)', s):
            name, i = m.group(1), m.end()
            # nested classes: the outer name(s) before
            fq = pkg + '.' + name
            outer = re.findall(r'\bclass\s+(\w+)', s[:m.start()])
            sup = None
            if path.endswith('.java'):
                mm = re.match(r'\s*(?:<[^{]*?>)?\s*extends\s+([\w.]+)', s[i:])
                if mm: sup = mm.group(1)
            else:
                rest = s[i:]
                mm = re.match(r'\s*(?:<[^>]*>)?\s*(?:[\w@ ]*constructor\s*)?', rest)
                j = mm.end()
                if j < len(rest) and rest[j] == '(':
                    try: _, j = parens(rest, j)
                    except ValueError: continue
                mm = re.match(r'\s*:\s*([\w.]+)\s*(?:<[^>]*>)?\s*\(', rest[j:])
                if mm: sup = mm.group(1)
            if sup:
                sfq = imports.get(sup.split('.')[0])
                if sfq: sfq = sfq + sup[len(sup.split('.')[0]):]
                elif '.' in sup and sup[0].islower(): sfq = sup
                else: sfq = pkg + '.' + sup
                supers.setdefault(fq, sfq)
                if outer: supers.setdefault(pkg + '.' + outer[-1] + '.' + name, sfq)
            pkg_of.setdefault(name, []).append(fq)
    return supers, pkg_of


SUPERS, CLASSES = scan_tree()


LIB_PARENT = {
    'androidx.appcompat.widget.AppCompatTextView': 'android.widget.TextView',
    'androidx.appcompat.widget.AppCompatButton': 'android.widget.Button', 'android.widget.Button': 'android.widget.TextView',
    'androidx.appcompat.widget.AppCompatEditText': 'android.widget.EditText', 'android.widget.EditText': 'android.widget.TextView',
    'androidx.appcompat.widget.AppCompatImageView': 'android.widget.ImageView',
    'androidx.appcompat.widget.AppCompatImageButton': 'android.widget.ImageButton',
    'android.widget.ImageButton': 'android.widget.ImageView', 'android.widget.TextView': 'android.view.View',
    'android.widget.ImageView': 'android.view.View', 'androidx.constraintlayout.widget.ConstraintLayout': 'android.view.ViewGroup',
    'android.widget.FrameLayout': 'android.view.ViewGroup', 'android.widget.LinearLayout': 'android.view.ViewGroup',
    'android.view.ViewGroup': 'android.view.View',
}


def is_sub(a, b):
    """a is b or a subclass of b (as far as the tree and LIB_PARENT tell)."""
    seen = set()
    while a and a not in seen:
        if a == b or b == 'android.view.View': return True
        seen.add(a)
        a = SUPERS.get(a) or MISSING_SUPER.get(a) or LIB_PARENT.get(a)
    return False


def kind_of(cls):
    """'constraint', 'linear', 'scroll', 'group' (other ViewGroup) or 'view'."""
    seen = set()
    c = cls
    while c and c not in seen:
        seen.add(c)
        if c in LIB_SUPER: return LIB_SUPER[c]
        if c in MISSING_SUPER: c = MISSING_SUPER[c]; continue
        if c.endswith('.ViewGroup'): return 'group'
        nxt = SUPERS.get(c)
        if not nxt:
            # library class not listed: guess by its name
            short = c.split('.')[-1]
            if short.endswith('ConstraintLayout'): return 'constraint'
            if short.endswith(('ScrollView',)): return 'scroll'
            if short.endswith(('Layout', 'ViewGroup')): return 'group'
            return 'view'
        c = nxt
    return 'view'


# ---------------------------------------------------------------- R ids known from the given R files
def r_names(kind):
    names = set()
    for path in glob.glob(JAVA + '/com/**/R*.java', recursive=True):
        s = re.sub(r'private\s+\w+\s*\(\s*\)\s*\{\s*\}', '', open(path, encoding='utf-8').read())
        m = re.search(r'class ' + kind + r'\s*\{(.*?)\}', s, re.S)
        if m: names |= set(re.findall(r'int\s+(\w+)\s*=', m.group(1)))
    return names


R_IDS = r_names('id')


def id_for_field(field):
    """The R id whose view-binding field name is `field`."""
    if field in R_IDS: return field
    cands = [i for i in R_IDS if camel(i) == field]
    if len(cands) == 1: return cands[0]
    if cands: return sorted(cands)[0]
    return field


# ---------------------------------------------------------------- parsing one binding file
class Src:
    def __init__(self, path):
        self.path = path
        self.raw = open(path, encoding='utf-8').read()
        self.s = strip_comments(self.raw)
        self.pkg = re.search(r'^\s*package\s+([\w.]+)', self.s, re.M).group(1)
        self.imports = {}
        for i in re.findall(r'^\s*import\s+([\w.$]+)\s*;', self.s, re.M):
            self.imports[i.split('.')[-1]] = i
        self.name = os.path.basename(path)[:-5]

    def fq(self, t):
        t = re.sub(r'<.*>', '', t).strip()
        if t.startswith(('android.', 'androidx.', 'com.', 'net.', 'org.', 'java.')): return t
        head = t.split('.')[0]
        if head in self.imports: return self.imports[head] + t[len(head):]
        if head == 'View': return 'android.view.View'
        if head == 'ViewStub': return 'android.view.ViewStub'
        # same package
        same = self.pkg + '.' + t
        if os.path.exists(os.path.join(JAVA, self.pkg.replace('.', '/'), head + '.java')): return same
        for c in CLASSES.get(head, []): return c + t[len(head):]
        return same

    def layouts(self):
        return list(OrderedDict.fromkeys(re.findall(r'R[.$]layout\.(\w+)', self.s)))


def parse_viewbinding(src):
    s = src.s
    spec = {'cls': src.name, 'layout': None, 'root': None, 'merge': False, 'root_ids': [], 'children': [],
            'kind': 'vb'}
    lays = src.layouts()
    spec['layout'] = lays[0] if lays else None
    m = re.search(r'inflater\.inflate\(\s*R[.$]layout\.\w+\s*,\s*(\w+)\s*\)', s)
    if m: spec['merge'] = True
    m = re.search(r'static\s+\w+\s+bind\s*\(\s*(?:@\w+\s+)*(?:android\.view\.)?View\s+(\w+)\s*\)', s)
    if not m: raise ValueError('no bind(View)')
    rv = m.group(1)
    body = block(s, m.end())
    # constructor: param order -> field names (this.f = p)
    ctor_params = []
    cm = re.search(r'private\s+' + src.name + r'\s*\(', s)
    if cm:
        a, e = parens(s, cm.end() - 1)
        cbody = block(s, e)
        assign = dict((p, f) for f, p in re.findall(r'this\.(\w+)\s*=\s*(\w+)\s*;', cbody))
        for p in split_args(a):
            p = re.sub(r'@\w+\s*', '', p).strip()
            pt, pn = p.rsplit(None, 1)
            ctor_params.append((src.fq(pt), assign.get(pn, pn)))
    # return new X(args): local -> field
    rm = re.search(r'new\s+' + src.name + r'\s*\(', body)
    args = split_args(parens(body, rm.end() - 1)[0]) if rm else []
    local_field = {}
    root_cast = None
    for i, a in enumerate(args):
        fld = ctor_params[i][1] if i < len(ctor_params) else None
        cm2 = re.match(r'\(\s*([\w.]+)\s*\)\s*' + rv + r'$', a)
        if cm2:
            if i == 0: root_cast = src.fq(cm2.group(1))
            else: spec['root_ids'].append(id_for_field(fld))
            continue
        if a == rv:
            if i == 0: root_cast = 'android.view.View'
            else: spec['root_ids'].append(id_for_field(fld))
            continue
        if re.match(r'\w+$', a): local_field[a] = fld
    # locals that are the root itself
    for t, v in re.findall(r'([\w.]+)\s+(\w+)\s*=\s*(?:\(\s*[\w.]+\s*\)\s*)?' + rv + r'\s*;', body):
        if v in local_field:
            spec['root_ids'].append(id_for_field(local_field[v]))
    if not root_cast and ctor_params:
        root_cast = ctor_params[0][0]
    spec['root'] = root_cast
    # lookups, in order
    cur = None
    includes = dict((v, b) for b, v in re.findall(r'(\w+Binding)\.bind\(\s*(\w+)\s*\)', body))
    for st in body.split(';'):
        im = re.search(r'\bid\s*=\s*((?:android\.)?R[.$]id\.\w+)\s*$', st.strip())
        if im: cur = im.group(1); continue
        if 'findChildViewById' not in st: continue
        fm = re.search(r'findChildViewById\(\s*' + rv + r'\s*,\s*([\w.$]+)\s*\)', st)
        idexpr = fm.group(1)
        if idexpr == 'id': idexpr = cur
        dm = re.search(r'(?:final\s+)?([\w.]+(?:<[^>]*>)?)\s+(\w+)\s*=\s*(?:\(\s*([\w.]+)\s*\)\s*)?ViewBindings\.findChildViewById', st)
        if not dm:
            am = re.search(r'(\w+)\s*=\s*(?:\(\s*([\w.]+)\s*\)\s*)?ViewBindings\.findChildViewById', st)
            var = am.group(1)
            tm = re.search(r'([\w.]+)\s+' + var + r'\s*[;=]', body)
            typ = am.group(2) or (tm.group(1) if tm else 'View')
        else:
            typ, var = dm.group(3) or dm.group(1), dm.group(2)
        android = idexpr.startswith('android.')
        idname = idexpr.split('.')[-1]
        child = {'id': idname, 'android': android, 'cls': src.fq(typ)}
        if var in includes:
            child['include'] = includes[var]
        spec['children'].append(child)
    return spec


def parse_abstract_db(src):
    """abstract XBinding extends ViewDataBinding: fields in constructor order."""
    s = src.s
    spec = {'cls': src.name, 'layout': src.layouts()[0], 'root': None, 'merge': False, 'root_ids': [],
            'children': [], 'kind': 'db'}
    cm = re.search(r'protected\s+' + src.name + r'\s*\(', s)
    a, e = parens(s, cm.end() - 1)
    params = [re.sub(r'@\w+\s*', '', p).strip().rsplit(None, 1) for p in split_args(a)][3:]
    spec['params'] = [(src.fq(t), n) for t, n in params]
    return spec


def parse_impl(src):
    s = src.s
    r = {'cls': src.name, 'ids': {}, 'slots': {}, 'super': [], 'count': None, 'includes': {}, 'android': set()}
    for idexpr, n in re.findall(r'sViewsWithIds\.put\(\s*([\w.$]+)\s*,\s*(\d+)\s*\)', s):
        r['ids'][int(n)] = idexpr.split('.')[-1]
        if idexpr.startswith('android.'): r['android'].add(idexpr.split('.')[-1])
    m = re.search(r'mapBindings\([^,]+,[^,]+,\s*(\d+)\s*,', s)
    r['count'] = int(m.group(1))
    # private constructor with Object[] bindings
    cm = re.search(r'\(\s*[\w.]*DataBindingComponent\s+\w+\s*,\s*(?:android\.view\.)?View\s+\w+\s*,\s*Object\[\]\s+(\w+)\s*\)', s)
    bn = cm.group(1)
    body = block(s, cm.end())
    sm = re.search(r'super\s*\(', body)
    sargs = split_args(parens(body, sm.end() - 1)[0])[3:]
    for a in sargs:
        mm = re.search(r'(\w+Binding)\.bind\(\s*\(\s*[\w.]+\s*\)\s*' + bn + r'\[(\d+)\]', a)
        if mm:
            r['super'].append(int(mm.group(2))); r['includes'][int(mm.group(2))] = mm.group(1); continue
        mm = re.search(r'\(\s*([\w.]+)\s*\)\s*' + bn + r'\[(\d+)\]', a)
        r['super'].append(int(mm.group(2)))
        r['slots'][int(mm.group(2))] = src.fq(mm.group(1))
    for t, n in re.findall(r'\(\s*([\w.]+)\s*\)\s*' + bn + r'\[(\d+)\]', body):
        r['slots'].setdefault(int(n), src.fq(t))
    # the base fields found by tag: their tags are cleared (this.x.setTag(null)); the Impl's own views are declared
    own = set(re.findall(r'private\s+final\s+[\w.]+\s+(\w+)\s*;', s))
    r['tagnames'] = sorted(set(re.findall(r'this\.(\w+)\.setTag\(\s*null\s*\)', body)) - own)
    return r


# ---------------------------------------------------------------- collecting specs
def load():
    files = sorted(f for d in DIRS for f in glob.glob(os.path.join(JAVA, d, '*.java')))
    srcs = dict((os.path.basename(f)[:-5], Src(f)) for f in files)
    specs, impls, problems = {}, {}, []
    for name, src in srcs.items():
        try:
            if name.endswith('BindingImpl'):
                impls[name[:-4]] = parse_impl(src)
            elif re.search(r'extends\s+(?:androidx\.databinding\.)?ViewDataBinding', src.s):
                specs[name] = parse_abstract_db(src)
            elif 'implements ViewBinding' in src.s or 'implements androidx.viewbinding.ViewBinding' in src.s:
                specs[name] = parse_viewbinding(src)
        except Exception as e:
            problems.append('%s: %r' % (name, e))
    # base-less impls
    for base, imp in impls.items():
        if base not in specs:
            lay = snake(base[:-len('Binding')])
            specs[base] = {'cls': base, 'layout': lay, 'root': None, 'merge': False, 'root_ids': [], 'children': [],
                           'kind': 'db', 'params': None}
    layout_of = dict((k, v['layout']) for k, v in specs.items())
    for k, sp in specs.items():  # an abstract data binding without Impl: its fields by id, the root tag
        if sp['kind'] == 'db' and k not in impls:
            sp['db_root'] = True
            sp['root'] = 'androidx.constraintlayout.widget.ConstraintLayout'  # as its siblings' roots
            sp['children'] = [{'id': id_for_field(n), 'android': False, 'cls': t} for t, n in sp['params']]
    # data binding: merge the impl slots into the spec
    for base, imp in impls.items():
        sp = specs[base]
        sp['impl'] = imp
        sp['root'] = imp['slots'].get(0, sp['root'])
        vb = sp['kind'] == 'vb'
        by_id = dict((c['id'], c) for c in sp['children'])
        params = sp.get('params')
        if params is None and not vb:
            params = [(None, None)] * len(imp['super'])
        if vb:  # the tagged slots passed to super are the base fields whose tags the Impl clears, in name order
            tagged = [n for n in imp['super'] if n not in imp['ids'] and n not in imp['includes']]
            if len(tagged) == len(imp['tagnames']):
                names = dict(zip(tagged, imp['tagnames']))
                params = [(None, names.get(n)) for n in imp['super']]
            else:
                problems.append('%s: %d tagged slots, tag names %s' % (base, len(tagged), imp['tagnames']))
        slots_in_super = imp['super']
        for pos, n in enumerate(slots_in_super):
            field = params[pos][1] if params and pos < len(params) and params[pos][1] else None
            idname = imp['ids'].get(n)
            if idname is None and field: idname = id_for_field(field)
            cls = imp['slots'].get(n) or (params[pos][0] if params else None)
            tag = None if n in imp['ids'] else 'binding_%d' % n
            child = by_id.get(idname) if idname else None
            if child is None:
                child = {'id': idname, 'android': idname in imp['android'], 'cls': cls}
                if n in imp['includes']: child['include'] = imp['includes'][n]
                sp['children'].append(child)
                if idname: by_id[idname] = child
            child['slot'] = n
            if tag: child['tag'] = tag
            if cls and child['cls'] != cls and not child.get('include'):
                if is_sub(cls, child['cls']): child['cls'] = cls
                elif not is_sub(child['cls'], cls):
                    problems.append('%s: slot %d is %s, view binding has %s' % (base, n, cls, child['cls']))
        # slots only the impl holds (mboundViewN): tagged, no id; slots in sViewsWithIds not passed to super
        for n, cls in sorted(imp['slots'].items()):
            if n == 0 or n in slots_in_super: continue
            idname = imp['ids'].get(n)
            child = by_id.get(idname) if idname else None
            if child is None:
                child = {'id': idname, 'android': idname in imp['android'], 'cls': cls}
                sp['children'].append(child)
            child['slot'] = n
            if n not in imp['ids']: child['tag'] = 'binding_%d' % n
        for n, idname in imp['ids'].items():
            if idname not in by_id and not any(c.get('slot') == n for c in sp['children']):
                problems.append('%s: sViewsWithIds slot %d (%s) has no cast' % (base, n, idname))
        used = set(c['slot'] for c in sp['children'] if 'slot' in c) | {0}
        if used != set(range(imp['count'])):
            problems.append('%s: slots %s of %d' % (base, sorted(used), imp['count']))
    return specs, layout_of, problems


# ---------------------------------------------------------------- writing XML
def tag_of(cls):
    if cls is None: return 'View'
    if cls.startswith(FRAMEWORK_PKGS) and cls.count('.') == 2: return cls.split('.')[-1]
    return cls


def esc(s):
    return s.replace('&', '&amp;').replace('"', '&quot;').replace('<', '&lt;')


def view_xml(c, ind, parent_kind, prev_id, layout_of, size):
    """One child element."""
    attrs = []
    w, h = size
    cls = c.get('cls')
    if c.get('include'):
        el = 'include'
        attrs.append(('layout', '@layout/' + layout_of[c['include']]))
    elif cls and '.' in cls and re.search(r'\.[A-Z]\w*\.[A-Z]', cls):  # nested class
        el = 'view'
        outer, inner = re.match(r'(.*\.[A-Z]\w*)\.([A-Z][\w.]*)$', cls).groups()
        attrs.append(('class', outer + '$' + inner.replace('.', '$')))
    else:
        el = tag_of(cls)
    if c.get('id'):
        attrs.insert(0, ('android:id', ('@android:id/' if c.get('android') else '@+id/') + c['id']))
    if c.get('tag'): attrs.append(('android:tag', c['tag']))
    if cls == 'android.view.ViewStub':
        attrs.append(('android:layout', '@layout/' + STUB_LAYOUTS.get(c['id'], 'common_tip_layout')))
    helper = cls in HELPERS
    if cls == 'androidx.constraintlayout.widget.Guideline':
        w, h = 'wrap_content', 'wrap_content'
        attrs.append(('android:orientation', 'horizontal'))
        if parent_kind == 'constraint': attrs.append(('app:layout_constraintGuide_begin', '0dp'))
    attrs.append(('android:layout_width', w)); attrs.append(('android:layout_height', h))
    if parent_kind == 'constraint' and not helper:
        attrs.append(('app:layout_constraintStart_toStartOf', 'parent'))
        if w == 'match_parent':  # match the constraints
            attrs[attrs.index(('android:layout_width', w))] = ('android:layout_width', '0dp')
            attrs.append(('app:layout_constraintEnd_toEndOf', 'parent'))
        attrs.append(('app:layout_constraintTop_toBottomOf', prev_id) if prev_id else
                     ('app:layout_constraintTop_toTopOf', 'parent'))
    a = ('\n' + ind + '    ').join('%s="%s"' % (k, esc(v)) for k, v in attrs)
    return '%s<%s %s />\n' % (ind, el, a)


def child_size(c):
    cls = c.get('cls') or ''
    short = cls.split('.')[-1]
    if c.get('include'): return ('match_parent', 'wrap_content')
    if short in ('View', 'Space') or short.endswith(('Line', 'LineView', 'Divider')):
        return ('match_parent', '1dp')
    if short.endswith(('ImageView', 'ImageButton', 'Button', 'CheckBox', 'Switch')) and 'Scroll' not in short:
        return ('wrap_content', 'wrap_content')
    return ('match_parent', 'wrap_content')


def order(children):
    """Views found by id first, includes last: findChildViewById and mapBindings take the first view with an id,
    and an included layout may hold an id of the outer layout."""
    return [c for c in children if not c.get('include')] + [c for c in children if c.get('include')]


def layout_xml(sp, layout_of):
    name = sp['layout']
    root = sp['root'] or 'android.view.View'
    children = order(sp['children'])
    needs_app = False
    if sp['merge']:
        body = ''.join(view_xml(c, '    ', 'merge', None, layout_of, child_size(c)) for c in children)
        head = '<merge xmlns:android="http://schemas.android.com/apk/res/android">\n'
        return '<?xml version="1.0" encoding="utf-8"?>\n' + head + body + '</merge>\n'
    kind = kind_of(root)
    if children and kind == 'view':
        raise ValueError('%s: root %s is no ViewGroup but has %d children' % (name, root, len(children)))
    screen = re.search(r'(activity|fragment|dialog|popup|_view_holder_fragment)', name) and not \
        re.search(r'(item|view_holder|viewholder)', name)
    root_attrs = []
    if sp['root_ids']: root_attrs.append(('android:id', '@+id/' + sp['root_ids'][0]))
    if sp.get('impl') or sp.get('db_root'): root_attrs.append(('android:tag', 'layout/%s_0' % name))
    root_attrs.append(('android:layout_width', 'match_parent'))
    root_attrs.append(('android:layout_height', 'match_parent' if screen else 'wrap_content'))
    if kind == 'linear': root_attrs.append(('android:orientation', 'vertical'))
    body = ''
    if kind == 'constraint':
        prev = None
        for c in children:
            body += view_xml(c, '    ', 'constraint', prev, layout_of, child_size(c))
            if c.get('cls') not in HELPERS and c.get('id'):
                prev = ('@android:id/' if c.get('android') else '@id/') + c['id']
            needs_app = True
    elif kind == 'linear':
        body = ''.join(view_xml(c, '    ', 'linear', None, layout_of, child_size(c)) for c in children)
    elif children:
        inner = ''.join(view_xml(c, '        ', 'linear', None, layout_of, child_size(c)) for c in children)
        body = ('    <LinearLayout\n        android:layout_width="match_parent"\n'
                '        android:layout_height="%s"\n        android:orientation="vertical">\n%s    </LinearLayout>\n'
                % ('wrap_content' if kind == 'scroll' or not screen else 'match_parent', inner))
    if any('app:' in l for l in body.split('\n')): needs_app = True
    el = tag_of(root)
    ns = 'xmlns:android="http://schemas.android.com/apk/res/android"'
    if needs_app: ns += '\n    xmlns:app="%s"' % APP
    if re.search(r'\.[A-Z]\w*\.[A-Z]', root):
        outer, inner = re.match(r'(.*\.[A-Z]\w*)\.([A-Z][\w.]*)$', root).groups()
        el = 'view'
        root_attrs.insert(0, ('class', outer + '$' + inner))
    a = ''.join('\n    %s="%s"' % (k, esc(v)) for k, v in root_attrs)
    if not body:
        return '<?xml version="1.0" encoding="utf-8"?>\n<%s %s%s />\n' % (el, ns, a)
    return '<?xml version="1.0" encoding="utf-8"?>\n<%s %s%s>\n\n%s\n</%s>\n' % (el, ns, a, body, el)


# the 9 layouts bound by DataBindingUtil.bind(itemView) in app/base/BaseDataBindingViewHolder.kt: data-binding
# layouts without an Impl in the tree, so only their root tag
DB_ROOT_ONLY = ['ad_item_view_holder', 'cash_history_add_content_item_view_holder',
                'cash_history_add_held_cash_item_view_holder', 'cash_history_empty_item_view_holder',
                'cash_history_used_content_item_view_holder', 'cash_history_used_held_cash_item_view_holder',
                'ticket_history_add_notice_item_view_holder', 'ticket_history_add_content_item_view_holder',
                'ticket_history_used_content_item_view_holder']


def write_public():
    """res/values/public_layouts.xml: every layout of the given R files at its given id."""
    ids = {}
    for path in sorted(glob.glob(JAVA + '/com/**/R*.java', recursive=True)):
        t = re.sub(r'private\s+\w+\s*\(\s*\)\s*\{\s*\}', '', open(path, encoding='utf-8').read())
        m = re.search(r'class layout\s*\{(.*?)\}', t, re.S)
        if not m: continue
        for n, v in re.findall(r'int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)', m.group(1)):
            if ids.setdefault(n, int(v, 0)) != int(v, 0): raise ValueError('two ids for layout ' + n)
    missing = [n for n in ids if not os.path.exists(os.path.join(OUT, n + '.xml'))]
    if missing: print('problem: pinned layouts without a file:', ' '.join(sorted(missing)))
    lines = ['    <public type="layout" name="%s" id="0x%08x" />' % (n, v) for n, v in sorted(ids.items(), key=lambda e: e[1])]
    open(os.path.join(ROOT, 'src/main/res/values/public_layouts.xml'), 'w').write(
        '<?xml version="1.0" encoding="utf-8"?>\n<!-- the layout ids of the given R.java files, written by tools/gen_layouts.py -->\n'
        '<resources>\n' + '\n'.join(lines) + '\n</resources>\n')
    return len(ids)


def main():
    specs, layout_of, problems = load()
    for sp in specs.values():
        if sp['layout'] in DB_ROOT_ONLY: sp['db_root'] = True
    os.makedirs(OUT, exist_ok=True)
    names = {}
    for k, sp in sorted(specs.items()):
        if not sp['layout']: problems.append('%s: no layout' % k); continue
        if sp['layout'] in names: problems.append('%s: layout %s also bound by %s' % (k, sp['layout'], names[sp['layout']]))
        names[sp['layout']] = k
        try:
            x = layout_xml(sp, layout_of)
        except Exception as e:
            problems.append('%s: %s' % (k, e)); continue
        if '--check' not in sys.argv:
            open(os.path.join(OUT, sp['layout'] + '.xml'), 'w').write(x)
    if '--check' not in sys.argv: print('%d layouts pinned' % write_public())
    for p in problems: print('problem:', p)
    print('%d layouts, %d data-binding' % (len(names), sum(1 for s in specs.values() if s.get('impl') or s.get('db_root'))))


if __name__ == '__main__':
    main()
