// Replaces the plugin's shaded command framework; written for this plugin.
package me.fenvoria.cinematiccore.libs.acf;

import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import me.fenvoria.cinematiccore.libs.acf.annotation.CommandAlias;
import me.fenvoria.cinematiccore.libs.acf.annotation.CommandCompletion;
import me.fenvoria.cinematiccore.libs.acf.annotation.CommandPermission;
import me.fenvoria.cinematiccore.libs.acf.annotation.Default;
import me.fenvoria.cinematiccore.libs.acf.annotation.Flags;
import me.fenvoria.cinematiccore.libs.acf.annotation.Subcommand;
import me.fenvoria.cinematiccore.libs.acf.contexts.ContextResolver;
import me.fenvoria.cinematiccore.libs.acf.contexts.IssuerAwareContextResolver;
import me.fenvoria.cinematiccore.libs.acf.contexts.IssuerOnlyContextResolver;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Registers a command in the server's command map under the names of its {@link CommandAlias},
 * and runs it: the {@link Subcommand} named by the first argument, else the {@link Default}
 * method; among methods of one name, the one that takes as many arguments as were typed; after
 * the class's and the method's {@link CommandPermission}; each parameter resolved, in order, by
 * the resolver of its type.
 */
public class PaperCommandManager {

    private static final class Context extends CommandExecutionContext<Context, CommandIssuer> {
        Context(CommandIssuer issuer, List<String> args, Flags flags) {
            super(issuer, args, flags);
        }
    }

    private final Map<Class<?>, ContextResolver<?, Context>> resolvers = new HashMap<>();

    /**
     * The plugin argument is unused here, and only the four types below get a resolver, where ACF
     * registers many more, so a parameter of another type, such as OnlinePlayer, finds none.
     */
    public PaperCommandManager(Plugin plugin) {
        IssuerOnlyContextResolver<CommandSender, Context> sender = c -> c.getIssuer().getIssuer();
        IssuerAwareContextResolver<Player, Context> player = c -> {
            if (c.hasFlag("other")) {
                // The name must match an online player's name in full, ignoring case, while ACF
                // also accepts a unique partial name.
                String name = c.popFirstArg();
                return Bukkit.getOnlinePlayers().stream()
                        .filter(p -> p.getName().equalsIgnoreCase(name)).findFirst()
                        .orElseThrow(() -> new InvalidCommandArgument("No player matching " + name + " could be found."));
            }
            if (c.getIssuer().getIssuer() instanceof Player self) return self;
            throw new InvalidCommandArgument("This command can only be run by players.");
        };
        ContextResolver<String, Context> string = Context::popFirstArg;
        ContextResolver<Integer, Context> number = c -> {
            String arg = c.popFirstArg();
            try {
                return Integer.parseInt(arg);
            } catch (NumberFormatException e) {
                throw new InvalidCommandArgument(arg + " is not a valid number.");
            }
        };
        resolvers.put(CommandSender.class, sender);
        resolvers.put(Player.class, player);
        resolvers.put(String.class, string);
        resolvers.put(int.class, number);
    }

    public void registerCommand(BaseCommand command) {
        List<String> names = List.of(command.getClass().getAnnotation(CommandAlias.class).value().split("\\|"));
        Bukkit.getServer().getCommandMap().register(new Command(names.get(0), names.subList(1, names.size())) {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                run(command, sender, label, args);
                return true;
            }

            @Override
            public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
                return complete(command, args);
            }
        });
    }

    /** The methods of a subcommand name, in any case, or the {@link Default} ones for null. */
    private List<Method> methods(BaseCommand command, String subcommand) {
        return Arrays.stream(command.getClass().getMethods())
                .filter(m -> subcommand == null ? m.isAnnotationPresent(Default.class)
                        : m.isAnnotationPresent(Subcommand.class)
                        && m.getAnnotation(Subcommand.class).value().equalsIgnoreCase(subcommand))
                .toList();
    }

    private void run(BaseCommand command, CommandSender sender, String label, String[] args) {
        List<Method> named = args.length > 0 ? methods(command, args[0]) : List.of();
        boolean subcommand = !named.isEmpty();
        List<String> typed = new ArrayList<>(Arrays.asList(args).subList(subcommand ? 1 : 0, args.length));
        List<Method> allowed = (subcommand ? named : methods(command, null)).stream()
                .filter(m -> permitted(sender, command.getClass()) && permitted(sender, m)).toList();
        if (allowed.isEmpty()) {
            sender.sendMessage("§cI'm sorry, but you do not have permission to perform this command.");
            return;
        }
        // The default method ignores arguments that it does not take.
        Method method = allowed.stream().filter(m -> !subcommand || inputs(m).size() == typed.size())
                .findFirst().orElse(null);
        if (method == null) {
            allowed.forEach(m -> sender.sendMessage("§cUsage: /" + label + " " + args[0] + " "
                    + String.join(" ", inputs(m).stream().map(p -> "<" + p.getName() + ">").toList())));
            return;
        }
        // A default method given fewer arguments than it takes fails here with an
        // IndexOutOfBoundsException from popFirstArg, which this try does not catch, while ACF
        // answers with its usage line.
        Parameter[] params = method.getParameters();
        Object[] values = new Object[params.length];
        try {
            for (int i = 0; i < params.length; i++) {
                values[i] = resolvers.get(params[i].getType())
                        .getContext(new Context(() -> sender, typed, params[i].getAnnotation(Flags.class)));
            }
            method.invoke(command, values);
        } catch (InvalidCommandArgument e) {
            sender.sendMessage("§cError: " + e.getMessage());
        } catch (ReflectiveOperationException e) {
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, "Error running /" + label, e.getCause());
            sender.sendMessage("§cAn internal error occurred while running this command.");
        }
    }

    private static boolean permitted(CommandSender sender, AnnotatedElement element) {
        CommandPermission permission = element.getAnnotation(CommandPermission.class);
        return permission == null || sender.hasPermission(permission.value());
    }

    /** The parameters that take a typed argument: all but the issuer's own. */
    private List<Parameter> inputs(Method method) {
        return Arrays.stream(method.getParameters()).filter(p -> {
            ContextResolver<?, Context> resolver = resolvers.get(p.getType());
            return !(resolver instanceof IssuerOnlyContextResolver) && (!(resolver instanceof IssuerAwareContextResolver)
                    || new Context(null, null, p.getAnnotation(Flags.class)).hasFlag("other"));
        }).toList();
    }

    /** For the argument being typed, the completions that its method's {@link CommandCompletion} names. */
    private List<String> complete(BaseCommand command, String[] args) {
        int index = args.length - 2;
        String typed = args[args.length - 1].toLowerCase();
        // Only subcommand methods are searched, and subcommand names are never offered, while ACF
        // also completes those names and the default method's arguments.
        for (Method method : methods(command, args[0])) {
            CommandCompletion completion = method.getAnnotation(CommandCompletion.class);
            String[] kinds = completion == null ? new String[0] : completion.value().split(" ");
            // Only @players yields completions here, while ACF also fills its other built-in and
            // registered completion ids.
            if (index >= 0 && index < kinds.length && kinds[index].equals("@players")) {
                return Bukkit.getOnlinePlayers().stream().map(Player::getName)
                        .filter(name -> name.toLowerCase().startsWith(typed)).toList();
            }
        }
        return List.of();
    }
}
