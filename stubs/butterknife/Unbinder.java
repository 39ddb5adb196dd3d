// Stand-in for the ButterKnife runtime (com.jakewharton:butterknife, served only as an AAR):
// the interface that each generated *_ViewBinding class implements.
package butterknife;

public interface Unbinder {
    /** Clears the bound views of the target; a second call throws. */
    void unbind();

    Unbinder EMPTY = new Unbinder() {
        @Override
        public void unbind() {
        }
    };
}
