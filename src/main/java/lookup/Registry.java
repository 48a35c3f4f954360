/*
 * Looks up a DismissAction by key code string; find returns null for every key.
 */
package lookup;

public class Registry {
    public Registry(){
    }
    public DismissAction find(String keyCode){
        return null;
    }
}
