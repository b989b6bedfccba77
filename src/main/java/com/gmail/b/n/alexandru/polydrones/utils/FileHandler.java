/*
 * Saves the army of squad specs as XML in a local file, and keeps the three audio volumes in
 * libGDX Preferences. Loading walks the tree from squads to drones to each drone's stat elements,
 * skills and action grid, building SquadSpecs, DroneSpecs and SkillSpecs. Saving writes the same
 * tree through a single XmlWriter, so every element call must be matched by a pop or later
 * elements nest in the wrong parent. Parameter names and int keys are converted through
 * DroneSpecs.parametersID when saving and DroneSpecs.getKeyParametersID when loading, so a round
 * trip needs those two to agree. load and save bind this to Assets.FILE_PATH and Assets.armySpecs.
 */
package com.gmail.b.n.alexandru.polydrones.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.SerializationException;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlWriter;
import com.gmail.b.n.alexandru.polydrones.Assets;
import com.gmail.b.n.alexandru.polydrones.specs.models.ArmySpecs;
import com.gmail.b.n.alexandru.polydrones.specs.models.DroneSpecs;
import com.gmail.b.n.alexandru.polydrones.specs.models.SkillSpecs;
import com.gmail.b.n.alexandru.polydrones.specs.models.Specs;
import com.gmail.b.n.alexandru.polydrones.specs.models.SquadSpecs;
import com.gmail.b.n.alexandru.polydrones.systems.AudioSystem;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

public class FileHandler {

    public static void load(){
        loadFile(Assets.FILE_PATH, Assets.armySpecs);
    }

    public static void save(){
        saveFile(Assets.FILE_PATH, Assets.armySpecs);
    }

    /**
     * Each volume falls back to 1 when the "Volume" preferences have no value stored for it, for
     * example on first launch.
     */
    public static void loadVolume(){
        Preferences preferences = Gdx.app.getPreferences("Volume");
        AudioSystem.musicVolume = preferences.getFloat("musicVolume", 1f);
        AudioSystem.ambientVolume = preferences.getFloat("ambientVolume", 1f);
        AudioSystem.effectsVolume = preferences.getFloat("effectsVolume", 1f);
    }

    public static void saveVolume(){
        Preferences preferences = Gdx.app.getPreferences("Volume");
        preferences.putFloat("musicVolume", AudioSystem.musicVolume);
        preferences.putFloat("ambientVolume", AudioSystem.ambientVolume);
        preferences.putFloat("effectsVolume", AudioSystem.effectsVolume);
        // libGDX persists preference changes only on flush, so without this call the three puts
        // would not reach storage.
        preferences.flush();
    }

    /**
     * The army is cleared first, so a missing file leaves it empty. Only the SerializationException
     * that XmlReader.parse throws is caught. A NumberFormatException from a malformed attribute
     * reaches the caller and leaves the army partly filled.
     */
    public static void loadFile(String id, ArmySpecs army){
        army.clear();
        // The path resolves against the application's local storage, the same place saveFile
        // writes to.
        FileHandle fileHandle = Gdx.files.local(id);
        if(fileHandle.exists()) {
            XmlReader xmlReader = new XmlReader();
            try {
                XmlReader.Element file = xmlReader.parse(fileHandle);
                if (file != null) {
                    SquadSpecs newSquad;
                    // Only direct "squad" children of the root are read, and the root's own name
                    // is not checked.
                    Array<XmlReader.Element> squads = file.getChildrenByName("squad");
                    for(XmlReader.Element squad : squads){
                        newSquad = loadSquad(squad);
                        army.add(newSquad);
                    }
                }
            } catch (SerializationException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The file's content is replaced, not appended, because writeString is called with append set
     * to false. An IOException is printed and not rethrown, so callers cannot tell whether the
     * save succeeded.
     */
    public static void saveFile(String id, ArmySpecs army) {
        String newFile;
        FileHandle fileHandle = Gdx.files.local(id);
        try {
            if(!fileHandle.exists()) {
                fileHandle.file().createNewFile();
            }
            // The whole document is built in memory first, so an exception while building skips
            // the write and keeps the previous file content.
            newFile = saveSquads(army.collection());
            fileHandle.writeString(newFile, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires both a "stats" child and numeric "type" and "points" attributes. Every attribute of
     * "stats" becomes one parameter, with its name turned into a key and its value parsed as an
     * int.
     */
    public static SkillSpecs loadSkill(XmlReader.Element skill){
        SkillSpecs specs = new SkillSpecs(Integer.parseInt(skill.getAttribute("type")));
        specs.skillPoints = Integer.parseInt(skill.getAttribute("points"));

        XmlReader.Element stats = skill.getChildByName("stats");
        ObjectMap<String, String> objectMap = stats.getAttributes();
        for(String params: objectMap.keys()){
            // The attribute names match what saveSkills writes from DroneSpecs.parametersID, which
            // lets a saved skill load back under the same keys.
            specs.parameters.put(DroneSpecs.getKeyParametersID(params), Integer.parseInt(objectMap.get(params)));
        }
        return specs;
    }

    public static ArrayList<Specs> loadSkills(XmlReader.Element skills){
        ArrayList<Specs> collection = new ArrayList<Specs>();
        Array<XmlReader.Element> skillsElements = skills.getChildrenByName("skill");
        for(XmlReader.Element skill: skillsElements){
            collection.add(loadSkill(skill));
        }
        return collection;
    }

    /**
     * Only the keys that a new DroneSpecs already holds are looked up. A parameter with no child
     * element of that name keeps its default value, and extra elements are ignored.
     */
    public static DroneSpecs loadDrone(XmlReader.Element drone){
        DroneSpecs specs = new DroneSpecs();
        specs.id = drone.getAttribute("id");
        specs.dronePoints = Integer.parseInt(drone.getAttribute("points"));
        for (int id : specs.keySet()) {
            if(drone.getChildByName((String) DroneSpecs.parametersID.get(id)) != null){
                specs.put(id, Integer.parseInt(drone.getChildByName("" + DroneSpecs.parametersID.get(id)).getText()));
            }
        }
        // Skills are optional, and a drone without them keeps the collection that the new
        // DroneSpecs starts with.
        XmlReader.Element skills = drone.getChildByName("skills");
        if (skills != null) {
            specs.setCollection(loadSkills(skills));
        }
        // Unlike skills, grids are not checked for null before loadGrids reads their items, so the
        // element must be present.
        XmlReader.Element grids = drone.getChildByName("grids");
        loadGrids(grids, specs);
        return specs;
    }

    /**
     * Cells not listed keep their current value. i and j must lie inside actionGrid, or the array
     * access throws. For example, item i="2" j="0" action="1" sets actionGrid[2][0] to true, and
     * any action value other than 1 sets it to false.
     */
    public static void loadGrids(XmlReader.Element grids, DroneSpecs drone){
        Array<XmlReader.Element> items = grids.getChildrenByName("item");
        int i;
        int j;
        for(XmlReader.Element item : items){
            i = Integer.parseInt(item.getAttribute("i"));
            j = Integer.parseInt(item.getAttribute("j"));
            drone.actionGrid[i][j] = Integer.parseInt(item.getAttribute("action"))==1;
        }
    }

    public static SquadSpecs loadSquad(XmlReader.Element squad){
        Array<XmlReader.Element> drones = squad.getChildrenByName("drone");
        SquadSpecs newSquad = new SquadSpecs();
        newSquad.id = squad.getAttribute("id");
        newSquad.team = Integer.parseInt(squad.getAttribute("team"));
        // The saved total is applied through addPoints before any drones are added to the new
        // squad.
        newSquad.addPoints(Integer.parseInt(squad.getAttribute("points")));
        for(XmlReader.Element drone : drones){
            newSquad.add(loadDrone(drone));
        }
        return newSquad;
    }

    /**
     * The cast to DroneSpecs means a squad's collection must hold only DroneSpecs. Each parameter
     * becomes a child element whose text is the value, followed by the grids and skills blocks.
     * loadDrone finds children by name, so this order does not matter on load.
     */
    private static void saveDrone(XmlWriter xml, Specs drone) throws IOException {
        xml.element("drone");
        xml.attribute("id", drone.id);
        xml.attribute("points", ((DroneSpecs) drone).dronePoints);
        for (int id : ((DroneSpecs) drone).keySet()) {
            xml.element("" + DroneSpecs.parametersID.get(id));
            xml.text(((DroneSpecs) drone).get(id));
            xml.pop();
        }
        saveGrids(xml, drone);
        saveSkills(xml, drone);
        xml.pop();
    }

    /**
     * Every cell is written, including false ones as action 0, so a grid of size n produces n*n
     * item elements.
     */
    private static void saveGrids(XmlWriter xml, Specs drone) throws IOException {
        xml.element("grids");
        for(int i = 0; i < DroneSpecs.GRID_SIZE; i++){
            for(int j = 0; j < DroneSpecs.GRID_SIZE; j++) {
                xml.element("item");
                xml.attribute("i", i);
                xml.attribute("j", j);
                xml.attribute("action", ((DroneSpecs) drone).actionGrid[i][j] ? 1 : 0);
                xml.pop();
            }
        }
        xml.pop();
    }

    private static void saveSkills(XmlWriter xml, Specs drone) throws IOException {
        xml.element("skills");
        // "nr" is written for reference only, because loadSkills counts the "skill" children
        // rather than reading this attribute.
        xml.attribute("nr", drone.collection().size());
        for(Specs skill :drone.collection()){
            xml.element("skill");
            xml.attribute("type", ((SkillSpecs) skill).type);
            xml.attribute("points", ((SkillSpecs) skill).skillPoints);
            xml.element("stats");
            for(int stat : ((SkillSpecs) skill).parameters.keySet()){
                // Stats are stored as attributes of one "stats" element, which is the form
                // loadSkill reads back through getAttributes.
                xml.attribute("" + DroneSpecs.parametersID.get(stat), ((SkillSpecs) skill).parameters.get(stat));
            }
            // The first pop closes "stats" and the second closes "skill". Dropping one would nest
            // the next skill inside the previous one.
            xml.pop();
            xml.pop();
        }
        xml.pop();
    }

    private static void saveSquad(XmlWriter xml, Specs squad) throws IOException {
        xml.element("squad");
        xml.attribute("id", squad.id);
        xml.attribute("team", ((SquadSpecs)squad).team);
        xml.attribute("points", ((SquadSpecs)squad).getPoints());
        for(Specs drone : squad.collection()){
            saveDrone(xml, drone);
        }
        xml.pop();
    }

    /**
     * Wraps every squad in a single "squads" root element and returns the finished document as a
     * string.
     */
    private static String saveSquads(ArrayList<Specs> squads) throws IOException {
        StringWriter stringWriter = new StringWriter();
        XmlWriter xml = new XmlWriter(stringWriter);
        xml.element("squads");
        for(Specs squad : squads){
            saveSquad(xml, squad);
        }
        xml.pop();
        return(stringWriter.toString());
    }
}
