/*
 * Parses the input field as a short into BattleScreen.enteredValue, then clears the screen and
 * applies the value. Text that is not a number or is out of range, such as 40000, gives 100.
 */
package game4;

final class InputShortAction implements Callback {

    InputShortAction() {
    }
 
    @Override
    public final void run() {
        short v=100;
        try{
        	v=Short.parseShort(GameCanvas.fromInput.textField.getText());
        	
        }catch(Exception e){
        	v=100;
        }
        BattleScreen.enteredValue = v;
        GameCanvas.clean();
        BattleScreen.applyEnteredValue();
    }
}
