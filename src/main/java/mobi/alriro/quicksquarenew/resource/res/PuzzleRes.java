/*
 * Holds a puzzle layout's asset path, its image count and the JSON parsed from that path. Once the
 * path is set, loadDataFromFile reads the asset and replaces jsonObject, which stays null until a
 * load succeeds or the setter fills it.
 */
package mobi.alriro.quicksquarenew.resource.res;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import mobi.alriro.lib.resource.WBRes;

import org.json.JSONObject;

public class PuzzleRes extends WBRes {
    private String layoutPath;
    private int imageNumber;
    private JSONObject jsonObject;

    public PuzzleRes() {
        super();
    }

    public String getLayoutPath() {
        return layoutPath;
    }

    public void setLayoutPath(String layoutPath) {
        this.layoutPath = layoutPath;
    }

    public int getImageNumber() {
        return imageNumber;
    }

    public void setImageNumber(int imageNumber) {
        this.imageNumber = imageNumber;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public void loadDataFromFile() {
        if (layoutPath == null || layoutPath == "")
            return;

        // context comes from WBRes and is used outside the try, so it must be set before loading.
        AssetManager assetManager = context.getAssets();
        try {
            StringBuilder sb = new StringBuilder();
            InputStream is = assetManager.open(layoutPath);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is), 4096);
            String line = reader.readLine();
            while (line != null) {
                // Lines are joined without their line breaks; JSON treats those only as
                // whitespace.
                sb.append(line);
                line = reader.readLine();
            }
            reader.close();
            jsonObject = new JSONObject(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
