/*
 * Handles a click on a check button inside a group. Each CcaCheckButton child of the group is
 * handed to the static setTranslationZ.b, then the clicked button gets the check-circle drawable
 * and its id is stored in the group's field a. Throughout, the static counters tokenCounter and
 * tokenPhase and the static fields setTranslationZ.b and setTranslationZ.c are rewritten modulo
 * 128. Several steps throw when a derived value is odd.
 */
package app.cca.ui;

import android.view.View;

import com.cardinalcommerce.a.setTranslationZ;

public final class CheckButtonClickListener implements View.OnClickListener {
    /**
     * Shared across all instances and read at the start of each click.
     */
    public static int tokenCounter;
    public static int tokenPhase = 1;
    /**
     * Must be a CcaCheckButton; the cast in onClick throws ClassCastException otherwise.
     */
    public View checkButton;
    public setTranslationZ group;

    @Override
    public final void onClick(View view) {
        // The counter arithmetic is kept as built; every odd-parity branch throws.
        int counter = tokenCounter;
        int counterBits = counter & 0x2f;
        // Derived from tokenCounter and reduced modulo 128; it feeds tokenCounter again at the
        // end.
        tokenPhase = (((counter ^ 0x2f | counterBits) << 1) - ((counter | 0x2f) & ~counterBits)) % 128;
        CcaCheckButton button = (CcaCheckButton) this.checkButton;
        int groupCounter = setTranslationZ.c;
        int toggled = groupCounter & ~0x67 | ~groupCounter & 0x67;
        int carry = (groupCounter & 0x67) << 1;
        setTranslationZ.b = (((toggled | carry) << 1) - (carry ^ toggled)) % 128;
        setTranslationZ group = this.group;
        group.getClass();
        int groupPhase = setTranslationZ.b;
        setTranslationZ.b = ((setTranslationZ.c = (((groupPhase ^ 7 | groupPhase & 7) << 1) - (~groupPhase & 7 | groupPhase & ~7)) % 128) + 103) % 128;
        int index = 0;
        // Hand each check button of the group to the group's static handler.
        while (index < group.getChildCount()) {
            int loopCounter = setTranslationZ.c;
            int loopBits = loopCounter & 0x2f;
            int loopMix = -(-(loopCounter ^ 0x2f | loopBits));
            setTranslationZ.b = ((loopBits & loopMix) + (loopMix | loopBits)) % 128;
            View child = group.getChildAt(index);
            if (child instanceof CcaCheckButton) {
                int childCounter = setTranslationZ.c;
                int childMix = ((childCounter | 0x35) << 1) - (childCounter ^ 0x35);
                setTranslationZ.b = childMix % 128;
                if (childMix % 2 != 0) {
                    setTranslationZ.b((CcaCheckButton) child);
                    throw null;
                }
                setTranslationZ.b((CcaCheckButton) child);
                int afterCounter = setTranslationZ.c;
                int afterBits = afterCounter & 0x29;
                int afterRest = (afterCounter | 0x29) & ~afterBits;
                int afterCarry = afterBits << 1;
                setTranslationZ.b = ((afterRest & afterCarry) + (afterRest | afterCarry)) % 128;
            }
            // These three lines add one to index: 2*(index|1) - (index^1), so 0 gives 1 and 2
            // gives 6 - 3 = 3.
            int doubled = (index ^ 1 | index & 1) << 1;
            int negated = -(~index & 1 | index & ~1);
            index = (negated | doubled) + (doubled & negated);
            int phase = setTranslationZ.b;
            int phaseDoubled = (phase ^ 0x73 | phase & 0x73) << 1;
            int phaseNegated = -(~phase & 0x73 | phase & ~0x73);
            setTranslationZ.c = ((phaseDoubled ^ phaseNegated) + ((phaseNegated & phaseDoubled) << 1)) % 128;
        }
        int endCounter = setTranslationZ.c;
        // Example: setTranslationZ.c = 4 gives 9, which is odd and throws; 3 gives 8 and
        // continues.
        int endSum = endCounter + 5;
        setTranslationZ.b = endSum % 128;
        if (endSum % 2 != 0) {
            throw null;
        }
        int endBits = endCounter & 0x21;
        int endMix = endCounter ^ 0x21 | endBits;
        // (x & m) + (x | m) equals x + m, so this is counter + 33.
        int endTotal = (endBits & endMix) + (endMix | endBits);
        setTranslationZ.b = endTotal % 128;
        if (endTotal % 2 != 0) {
            throw null;
        }
        int resetCounter = setTranslationZ.c;
        int resetBits = resetCounter & 0x33;
        int resetAll = resetCounter | 0x33;
        setTranslationZ.b = ((resetBits ^ resetAll) + ((resetAll & resetBits) << 1)) % 128;
        group.getClass();
        setTranslationZ.c = (setTranslationZ.b + 29) % 128;
        // Runs only after every child has been handed to the static handler.
        button.setCCAButtonDrawable(r7.Drawables.ic_check_circle);
        int id = button.getId();
        int idCounter = setTranslationZ.c;
        int idDoubled = (idCounter | 0x2b) << 1;
        int idNegated = -(idCounter & ~0x2b | ~idCounter & 0x2b);
        int idMix = ((idDoubled | idNegated) << 1) - (idDoubled ^ idNegated);
        setTranslationZ.b = idMix % 128;
        int idParity = idMix % 2;
        // Stores the clicked button's id in the group before the parity check.
        group.a = id;
        if (idParity != 0) {
            throw null;
        }
        int tail = ((idCounter | 9) << 1) - (idCounter ^ 9);
        int tailPhase = tail % 128;
        setTranslationZ.b = tailPhase;
        if (tail % 2 != 0) {
            throw null;
        }
        setTranslationZ.c = ((tailPhase & 0x4f) + (tailPhase | 0x4f)) % 128;
        int phaseValue = tokenPhase;
        // Equals phaseValue + 51; for example, tokenPhase 2 gives 53, which is odd and throws
        // after tokenCounter is set.
        int finalMix = (phaseValue & 0x33) + (phaseValue | 0x33);
        tokenCounter = finalMix % 128;
        if (finalMix % 2 != 0) {
            throw null;
        }
    }
}
