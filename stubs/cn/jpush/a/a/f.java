// Stand-in for the JPush protocol message cn.jpush.a.a.f: a type only, it carries no fields here.
package cn.jpush.a.a;

public class f {
}
