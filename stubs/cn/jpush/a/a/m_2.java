// Stand-in for a JPush protocol message, under the name m_2 that the given cn.jpush.b.a.b.p uses: a type only.
package cn.jpush.a.a;

public class m_2 {
}
