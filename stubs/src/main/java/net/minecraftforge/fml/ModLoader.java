// Stand-in for FML's mod loading: finds each mod's @Mod class in the class path entries that
// carry a META-INF/mods.toml, constructs it, then loads the configs it registered from
// <game folder>/config.
package net.minecraftforge.fml;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.locale.Language;
import net.minecraftforge.fml.config.ModConfig;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class ModLoader {
    static final List<ModConfig> CONFIGS = new ArrayList<>();
    private static final String MOD_ANNOTATION = "Lnet/minecraftforge/fml/common/Mod;";
    private static Path configDir;

    private ModLoader() {}

    /** Finds and constructs every mod, then loads their configs; the game folder holds config/. */
    public static void launch(Path gameDir) throws Exception {
        configDir = gameDir.resolve("config");
        Map<String, String> mods = new TreeMap<>();
        // Only the presence of a mods.toml is used here; its contents are never read, unlike FML,
        // which takes each mod's id and details from it.
        for (URL modsToml : Collections.list(ClassLoader.getSystemResources("META-INF/mods.toml"))) {
            findMods(modsToml.toURI(), mods);
        }
        for (String modId : mods.keySet()) {
            ModList.get().add(modId);
            Language.load(modId);
        }
        // Mods are built one after another in mod id order through a public no-argument
        // constructor, not in the dependency order FML sorts them into.
        for (Map.Entry<String, String> mod : mods.entrySet()) {
            ModLoadingContext.get().activeModId = mod.getKey();
            Class.forName(mod.getValue()).getConstructor().newInstance();
        }
        ModLoadingContext.get().activeModId = null;
        loadConfigs();
    }

    /** Reads each registered config file, correcting and writing it back as Forge does. */
    public static void loadConfigs() throws IOException {
        for (ModConfig config : CONFIGS) {
            // Every config type is read from config/ here, while Forge keeps server configs in
            // each world's serverconfig folder.
            config.spec().load(configDir.resolve(config.getFileName()));
        }
    }

    private static void findMods(URI modsToml, Map<String, String> mods) throws IOException, URISyntaxException {
        if (modsToml.getScheme().equals("jar")) {
            try (FileSystem jar = FileSystems.newFileSystem(modsToml, Map.of())) {
                scan(jar.getPath("/"), mods);
            }
        } else {
            scan(Path.of(modsToml).getParent().getParent(), mods);
        }
    }

    private static void scan(Path root, Map<String, String> mods) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                new ClassReader(Files.readAllBytes(file)).accept(new ClassVisitor(Opcodes.ASM9) {
                    private String name;

                    @Override
                    public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                        this.name = name.replace('/', '.');
                    }

                    @Override
                    public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                        if (!descriptor.equals(MOD_ANNOTATION)) return null;
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public void visit(String key, Object value) {
                                mods.put((String) value, name);
                            }
                        };
                    }
                }, ClassReader.SKIP_CODE);
            }
        }
    }
}
