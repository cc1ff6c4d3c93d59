import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * What Android's jetifier does for a library compiled against the old support library: rewrites the
 * support fragment and view pager classes that a jar's classes name to their androidx classes.
 * Usage: java -cp ASM_JARS build/Jetify.java IN.jar OUT.jar (build/android.sh runs it on caldroid).
 */
public class Jetify {
    public static void main(String[] args) throws Exception {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                if (name.startsWith("android/support/v4/app/Fragment") || name.startsWith("android/support/v4/app/DialogFragment"))
                    return "androidx/fragment/app/" + name.substring("android/support/v4/app/".length());
                if (name.startsWith("android/support/v4/view/ViewPager") || name.startsWith("android/support/v4/view/PagerAdapter"))
                    return "androidx/viewpager/widget/" + name.substring("android/support/v4/view/".length());
                return name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                byte[] bytes = in.readAllBytes();
                if (entry.getName().endsWith(".class")) {
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0);
                    bytes = writer.toByteArray();
                }
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(bytes);
                out.closeEntry();
            }
        }
    }
}
