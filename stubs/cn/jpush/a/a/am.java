// Stand-in for the JPush protocol message cn.jpush.a.a.am: a type only, it carries no fields here.
package cn.jpush.a.a;

public class am {
}
