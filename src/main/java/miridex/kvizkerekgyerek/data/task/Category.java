/*
 * Lists the quiz categories, each with a display name and the value stored for it in the
 * database's category column. WheelData and Table pick constants by their position in values(), so
 * reordering or inserting constants changes which category a step or start index selects.
 */
package miridex.kvizkerekgyerek.data.task;

public enum Category implements ICategory{
    allatok,
    emberi_test,
    enek_zene,
    etel_ital,
    fejtorok,
    ido,
    digitalis,
    jatekok,
    kornyezet,
    kozlekedes,
    mesek,
    mindennapok,
    muveszet,
    novenyek,
    nyelv,
    otthon,
    sport,
    szinek_szamok_formak,
    technika,
    termeszet,
    unnepek,
    vilagur;
    /**
     * Returns the display name shown to players, which differs from the constant's own name.
     */
    public String getShownName(){
        switch(this){
            case allatok:
                return "Állatvilág";
            case emberi_test:
                return "Emberi test,egészség";
            case enek_zene:
                return "Ének,zene,tánc";
            case etel_ital:
                return "Étel,ital";
            case nyelv:
                return "Nyelv";
            case fejtorok:
                return "Fejtörők,mondások";
            case ido:
                return "Idő";
            case digitalis:
                return "Digitális világ";
            case jatekok:
                return "Játékok";
            case kornyezet:
                return "Környezet";
            case kozlekedes:
                return "Közlekedés";
            case mesek:
                return "Mesék,filmek";
            case mindennapok:
                return "Mindennapok";
            case muveszet:
                return "Művészet,építészet";
            case novenyek:
                return "Növények";
            case otthon:
                return "Otthon,család";
            case szinek_szamok_formak:
                return "Színek,számok,formák";
            case technika:
                return "Tárgyak,eszközök";
            case termeszet:
                return "Természet";
            case unnepek:
                return "Ünnepek,jeles napok";
            case vilagur:
                return "Világűr";
            case sport:
                return "Sport";
            default:return "";
        }
    }
    /**
     * The constant's name is the exact text Table matches against the category column.
     */
    public String getDbMainName(){
        return name();
    }
    /**
     * Returns null, which makes Table.getAllIndices match on the main name alone.
     */
    public String getDbSecondName(){
        return null;
    }
}
