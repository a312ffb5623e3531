#!/usr/bin/env python3
"""Data-binding layouts for aapt v1, as the data-binding compiler would prepare them.

For each layout under RES/layout* whose root is <layout>: writes the plain view tree back in place
(the root view tagged "layout/<name>_0", as DataBinderMapperImpl checks) and generates its binding
class into OUT: a field per view with an id (an <include> with an id gives the included layout's
binding), a field, getter and setter per <variable>, and inflate/bind helpers through
the binding's constructor. Text attributes written "@{variable}" or "@{variable.property}" are set by
executeBindings. A variable or view whose class is a project class not yet in the build (pom.xml
includes) is left out.
    usage: databinding.py RES OUT R_PACKAGE
"""
import os, re, sys
import xml.etree.ElementTree as ET

ANDROID = '{http://schemas.android.com/apk/res/android}'
res, out, rpkg = sys.argv[1:4]
VIEW_PKGS = {'View': 'android.view', 'ViewStub': 'android.view', 'SurfaceView': 'android.view',
             'TextureView': 'android.view', 'WebView': 'android.webkit'}

def camel(name, upper=False):
    parts = [p for p in re.split(r'[_.]', name) if p]
    s = ''.join(p[:1].upper() + p[1:] for p in parts)
    return s if upper else s[:1].lower() + s[1:]

def view_type(tag):
    if '.' in tag: return tag
    return VIEW_PKGS.get(tag, 'android.widget') + '.' + tag

def build_patterns():
    pom = open('pom.xml', encoding='utf-8').read()
    def rx(p):
        return re.compile('^' + re.escape(p).replace(r'\*\*/', '(.*/)?').replace(r'\*\*', '.*').replace(r'\*', '[^/]*') + '$')
    return ([rx(p) for p in re.findall(r'<include>([^<]+)</include>', pom)],
            [rx(p) for p in re.findall(r'<exclude>([^<]+)</exclude>', pom)])

INCLUDES, EXCLUDES = build_patterns()
LIBRARIES = ('android.', 'androidx.', 'java.', 'javax.', 'com.google.', 'io.reactivex.', 'retrofit2.', 'okhttp3.',
             'com.squareup.')

def in_build(java_type):
    """False for an app or stand-in class that is not compiled: a binding does not name it."""
    name = re.sub(r'<.*', '', java_type).strip()
    if '.' not in name or name.startswith(LIBRARIES):
        return True
    path = name.replace('.', '/') + '.java'
    if os.path.exists(os.path.join('stubs/libs', path)):
        return True
    outer = name.rsplit('.', 1)[0]
    if outer.rsplit('.', 1)[-1][:1].isupper():  # a nested class is in the build with its outer class
        return in_build(outer)
    if not os.path.exists(os.path.join('src/main/java', path)):
        return False
    return any(p.match(path) for p in INCLUDES) and not any(p.match(path) for p in EXCLUDES)

layouts = {}
for d in os.listdir(res):
    if not d.startswith('layout'): continue
    for f in sorted(os.listdir(os.path.join(res, d))):
        if f.endswith('.xml'):
            layouts.setdefault(f[:-4], os.path.join(res, d, f))

def binding_class(path, name):
    root = ET.parse(path).getroot()
    if root.tag != 'layout': return None
    data = root.find('data')
    cls = data.get('class') if data is not None and data.get('class') else 'databinding.' + camel(name, True) + 'Binding'
    return cls

classes = {n: binding_class(p, n) for n, p in layouts.items()}

def ref_id(value):
    m = re.match(r'@\+?id/(\w+)', value or '')
    return m.group(1) if m else None

for name, path in layouts.items():
    cls = classes[name]
    if not cls: continue
    text = open(path, encoding='utf-8').read()
    namespaces = dict(re.findall(r'xmlns:(\w+)="([^"]+)"', text))
    tree = ET.parse(path)
    layout = tree.getroot()
    data = layout.find('data')
    variables = [(v.get('name'), v.get('type').replace('&lt;', '<').replace('&gt;', '>'))
                 for v in (data.findall('variable') if data is not None else []) if in_build(v.get('type'))]
    view = [c for c in layout if c.tag != 'data'][0]
    view.set(ANDROID + 'tag', 'layout/%s_0' % name)
    fields, bindings, seen = [], [], set()
    for el in view.iter():
        vid = ref_id(el.get(ANDROID + 'id'))
        if el.tag == 'include':
            inc = re.match(r'@layout/(\w+)', el.get('layout', '')).group(1)
            if vid and classes.get(inc):
                fields.append((camel(vid), classes[inc], vid, True))
            elif vid:
                fields.append((camel(vid), 'android.view.View', vid, False))
            continue
        if vid and vid not in seen and in_build(view_type(el.tag)):
            seen.add(vid)
            fields.append((camel(vid), view_type(el.tag), vid, False))
        for attr, value in list(el.attrib.items()):
            m = re.match(r'@\{(\w+)(?:\.(\w+))?\}$', value)
            if m:
                del el.attrib[attr]
                if attr == ANDROID + 'text' and vid:
                    bindings.append((camel(vid), m.group(1), m.group(2)))
    for prefix, uri in namespaces.items():
        ET.register_namespace(prefix, uri)
    tree._setroot(view)
    tree.write(path, encoding='utf-8', xml_declaration=True)

    pkg, simple = cls.rsplit('.', 1)
    vars_by_name = dict(variables)
    lines = ['package %s;' % pkg, '',
             '/** Generated at build time from layout/%s.xml by src/build/databinding.py. */' % name,
             'public class %s extends androidx.databinding.ViewDataBinding {' % simple]
    for f, t, _, _ in fields:
        lines.append('    public final %s %s;' % (t, f))
    for v, t in variables:
        lines.append('    private %s %s;' % (t, v))
    root_type = view_type(view.tag) if in_build(view_type(view.tag)) and view.tag not in ('merge',) else 'android.view.View'
    lines += ['', '    @Override', '    public %s getRoot() {' % root_type, '        return (%s) super.getRoot();' % root_type, '    }']
    lines += ['', '    public %s(androidx.databinding.DataBindingComponent component, android.view.View root) {' % simple,
              '        super(component, root, 0);']
    for f, t, vid, inc in fields:
        if inc:
            lines.append('        android.view.View %sView = root.findViewById(%s.R.id.%s);' % (f, rpkg, vid))
            lines.append('        this.%s = %sView == null ? null : new %s(component, %sView);' % (f, f, t, f))
        else:
            lines.append('        this.%s = root.findViewById(%s.R.id.%s);' % (f, rpkg, vid))
    lines.append('    }')
    for v, t in variables:
        V = v[:1].upper() + v[1:]
        lines += ['', '    public %s get%s() {' % (t, V), '        return %s;' % v, '    }', '',
                  '    public void set%s(%s %s) {' % (V, t, v), '        this.%s = %s;' % (v, v), '        requestRebind();', '    }']
    lines += ['', '    @Override', '    protected void executeBindings() {']
    for f, v, prop in bindings:
        if v not in vars_by_name: continue
        value = v if not prop else '%s == null ? null : %s.get%s()' % (v, v, prop[:1].upper() + prop[1:])
        lines.append('        { Object bound = %s; %s.setText(bound == null ? null : String.valueOf(bound)); }' % (value, f))
    lines += ['    }', '',
              '    public static %s inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attach) {' % simple,
              '        android.view.View root = inflater.inflate(%s.R.layout.%s, parent, false);' % (rpkg, name),
              '        if (attach) parent.addView(root);',
              '        return new %s(null, root);' % simple, '    }', '',
              '    public static %s inflate(android.view.LayoutInflater inflater) {' % simple,
              '        return inflate(inflater, null, false);', '    }', '',
              '    public static %s bind(android.view.View view) {' % simple,
              '        return new %s(null, view);' % simple, '    }', '}', '']
    d = os.path.join(out, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, simple + '.java'), 'w', encoding='utf-8').write('\n'.join(lines))
