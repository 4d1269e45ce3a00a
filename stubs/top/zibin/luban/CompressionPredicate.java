// Stand-in for Luban (top.zibin:Luban 1.1.x, not served): CompressionPredicate, says whether a file
// is to be compressed at all.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
