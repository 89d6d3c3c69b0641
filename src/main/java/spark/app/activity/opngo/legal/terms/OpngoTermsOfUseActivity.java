/*
 * Sends the user to an online terms-of-use page in another app instead of showing the terms here.
 * On creation the activity sets its layout, builds its view with itself as listener, and tries to
 * open the URL from string resources in one specific browser component through an explicit
 * launcher intent. If that component cannot be found, it falls back to a generic view intent that
 * lets the system pick a handler. It then finishes right away so it does not stay on the back
 * stack. The class also has a method that returns a fixed legal text built from string literals.
 */
package spark.app.activity.opngo.legal.terms;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;

import spark.app.base.BaseActivity;
import spark.app.base.ScreenTag;
import spark.app.parking.R;

/**
 * All the real work happens inside onCreate. The activity is its own view listener, so back taps
 * reported by the view come back into onBackButtonClick, and it answers getScreenTag with one
 * fixed constant. Because onCreate ends with finish(), an instance never reaches a stable visible
 * state. Code added to onCreate after the finish() call still runs, but lifecycle callbacks that
 * depend on the activity starting will not.
 */
public class OpngoTermsOfUseActivity extends BaseActivity implements OpngoTermsOfUseView.OpngoTermsOfUseViewListener {

  /**
   * Assigned once in onCreate and kept for the life of the activity. The view it points to is
   * handed this activity through setListener, so the view and the activity refer to each other for
   * as long as the activity exists.
   */
  private OpngoTermsOfUseView opngoTermsOfUseView;

  /**
   * The order matters: base setup, then layout, then building and wiring the view, then the
   * hand-off to the external page, then finish. Moving finish() ahead of openOpngoTerms() would
   * still launch the page, because startActivity does not depend on this activity staying alive.
   * Skipping finish() would leave this screen on the back stack, so returning from the browser
   * would land on it. The saved instance state is passed to the superclass but not otherwise read,
   * so a recreated instance repeats the full hand-off.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Android requires Activity.onCreate to be called from an override, and it throws if it is
    // not. Calling it first lets BaseActivity and the platform finish their own setup before this
    // class touches the window or starts other activities.
    super.onCreate(savedInstanceState);

    // Gives the window its content before anything else runs. The activity finishes at the end of
    // this method, so this layout is shown at most briefly. It is still set so the window always
    // has a content view while the activity exists.
    setContentView(R.layout.activity_opngo_terms_of_use);

    // LayoutInflater.from(this) takes the inflater from this activity, so anything the view
    // inflates follows this activity's context and theme. The result is kept in the field so it
    // lives as long as the activity. The construction has to come before setListener on the next
    // line, which needs the instance.
    opngoTermsOfUseView = new OpngoTermsOfUseViewImpl(LayoutInflater.from(this), null, this);
    // Registers this activity for the view's callbacks. Without this call, onBackButtonClick would
    // never be reached from the view, because this is the only place the two are connected.
    opngoTermsOfUseView.setListener(this);

    // Starts the external page before the activity ends. The fallback inside this method catches
    // only the first launch attempt. If the second attempt also fails, its exception leaves
    // onCreate before finish() runs.
    openOpngoTerms();
    // After startActivity has queued the other app, this removes the activity from the back stack,
    // so pressing back in the browser returns to the screen that opened this one. Because finish()
    // is called from onCreate, the platform goes straight to onDestroy without calling onStart or
    // onResume.
    finish();
  }

  /**
   * Part of the BaseActivity contract: each screen reports a ScreenTag that identifies it. This
   * override takes no input and returns the same constant for every instance.
   */
  @Override
  public ScreenTag getScreenTag() {
    // The value is fixed, so it does not vary with anything decided in onCreate, including whether
    // the external page opened.
    return ScreenTag.OPNGO_TERMS_OF_USE;
  }

  /**
   * Opens the terms URL in two tiers. First it sends an explicit intent aimed at one named browser
   * component, with the URL attached as data. If the system reports that no such activity exists,
   * it sends an implicit ACTION_VIEW intent for the same URL and lets the system choose any app
   * that handles it. Only ActivityNotFoundException triggers the fallback. Any other runtime
   * exception from the first attempt propagates to onCreate unchanged.
   */
  private void openOpngoTerms() {
    // Read through the resource system, so a configuration-specific value such as a locale variant
    // is used when one is defined, and the default value otherwise. If the resource name had no
    // value at all, getString would throw Resources.NotFoundException before either intent was
    // built. The same string is used by both tiers below, so both open the same address.
    String url = getString(R.string.legal_notice__opngo);
    // The try covers the whole first attempt, but in practice only startActivity can raise
    // ActivityNotFoundException. Building the intent does not check whether the target exists;
    // that check happens when the intent is delivered.
    try {
      // ACTION_MAIN together with the launcher category below matches how the target app is
      // started from a home screen. Because a component is set explicitly on the next line, the
      // system sends the intent straight to that class. The action and category travel with the
      // intent but do not choose the target.
      Intent intent = new Intent(Intent.ACTION_MAIN);
      // unflattenFromString splits its argument at the first '/': for a value like "a.b/a.b.Main",
      // the package is "a.b" and the class is "a.b.Main". A class part starting with '.' would be
      // prefixed with the package. A string with no '/' gives null, which would leave the intent
      // with no component and so not explicit. The literal here names one fixed browser package,
      // and when that package is absent, startActivity raises ActivityNotFoundException and the
      // catch block runs.
      intent.setComponent(ComponentName.unflattenFromString("com.android.chrome/com.android.chrome.Main"));
      // Adds the launcher category, which, paired with ACTION_MAIN, makes the intent look like a
      // home-screen launch of the target. With an explicit component this does not affect which
      // activity is chosen. It only describes the request to the target.
      intent.addCategory(Intent.CATEGORY_LAUNCHER);
      // Attaches the URL as the intent's data. Uri.parse does not validate its input, so a
      // malformed resource value still produces a Uri object here, and any problem only appears in
      // the receiving app. The URL goes in as data rather than being part of the component, so the
      // same intent works for any URL the resource supplies.
      intent.setData(Uri.parse(url));
      // This call is where a missing target surfaces: if the named component is not installed or
      // cannot be resolved, the platform throws ActivityNotFoundException synchronously and
      // control moves to the catch block. On success it returns at once, and the browser starts
      // independently of this activity.
      startActivity(intent);
    } catch (ActivityNotFoundException e) {
      // The fallback intent is implicit: ACTION_VIEW plus the URL lets the system pick any app
      // that declares it can view that kind of URI. When several apps qualify, the user may be
      // asked to choose. The URL is parsed again from the same string, so it matches what the
      // first attempt would have opened.
      Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      // Unlike the first launch, this call is not guarded. If no installed app can view the URI,
      // ActivityNotFoundException propagates out of openOpngoTerms and out of onCreate, and the
      // finish() call there is skipped.
      startActivity(i);
    }
  }

  /**
   * Required by OpngoTermsOfUseViewListener. It runs when the view reports a back tap, which is
   * possible only after setListener has been called in onCreate.
   */
  @Override
  public void onBackButtonClick() {
    // Sends the view's back control through onBackPressed, so it follows the same path as the
    // system back key, including any override in BaseActivity or this class.
    onBackPressed();
  }

  /**
   * Returns a long fixed legal text assembled only from string literals. It reads no fields,
   * resources or configuration, so every call returns an equal string whatever the device locale.
   * The URL path in openOpngoTerms, by contrast, follows resource configuration. The result is a
   * single string with no separate paragraph structure, so any splitting or formatting has to be
   * done by whoever uses it.
   */
  private String getLocalTermsStr() {
    return "MENTIONS LEGALES " +
        "\u00c9diteur : L\u2019Application et le Site Exparc sont \u00e9dit\u00e9s par Exparc S.A.S., soci\u00e9t\u00e9 au " +
        "capital de 38 016 Euros, dont le si\u00e8ge social est situ\u00e9 1 rue de l\u2019Exemple 75000 PARIS" +
        "2 boulevard de l\u2019Exemple - 75000 PARIS," +
        " enregistr\u00e9e au registre du commerce et des soci\u00e9t\u00e9s de Paris sous le num\u00e9ro 000 000" +
        " 000. T\u00e9l\u00e9phone : 01.99.00.12.34" +
        "  " +
        "  " +
        "  " +
        "  " +
        "Email : contact@exparc.example" +
        " " +
        "Directeur de la publication : Jean DUPONT, en sa qualit\u00e9 de Directeur G\u00e9n\u00e9ral" +
        " " +
        "H\u00e9bergement : Le Site Exparc est h\u00e9berg\u00e9 par la soci\u00e9t\u00e9 Amazon Web Services :" +
        " Amazon Web Services LLC " +
        "1200 12th Avenue South " +
        "Seattle, Washington 98144-2734" +
        " " +
        "Design et d\u00e9veloppement de l\u2019Application et du Site Exparc :" +
        " " +
        "L\u2019Application et le Site Exparc ont \u00e9t\u00e9 d\u00e9velopp\u00e9s par Exemplum O\u00dc, soci\u00e9t\u00e9 de " +
        "droit estonien enregistr\u00e9e sous le num\u00e9ro 00000000, dont le si\u00e8ge social est " +
        "situ\u00e9 Rue Exemple 1 - 00000 Exempleville \u2013 Estonie, repr\u00e9sent\u00e9e par Jaan TAMM" +
        " " +
        "CONDITIONS GENERALES D'UTILISATION DE L\u2019APPLICATION SMARTPHONE EXPARC ET DU SITE www.exparc.example" +
        "- Version septembre 2016" +
        " " +
        "Mai 2017" +
        " " +
        "Les pr\u00e9sentes conditions g\u00e9n\u00e9rales d\u2019utilisation (ci-apr\u00e8s les \u00abCGU\u00bb) ont pour objet de d\u00e9finir les conditions et" +
        " " +
        "modalit\u00e9s de l\u2019acc\u00e8s et de l\u2019utilisation des informations et services propos\u00e9s par la" +
        " soci\u00e9t\u00e9 Exparc S.A.S. (ci-apr\u00e8s la \u00abSoci\u00e9t\u00e9 \u00bb) et ses partenaires commerciaux (ci-apr\u00e8s " +
        "les \u00abPartenaires\u00bb) \u00e0 partir du site mobile (ci-apr\u00e8s l\u2019\u00abApplication\u00bb) et du site internet " +
        "www.exparc.example (ci-apr\u00e8s le \u00abSite\u00bb). L\u2019Application est t\u00e9l\u00e9chargeable sur l\u2019AppStore\u00ae " +
        "et GooglePlay\u00ae. " +
        "" +
        "En acc\u00e9dant et en utilisant l\u2019Application ou le Site et leurs contenus, l\u2019utilisateur " +
        "(ci-apr\u00e8s l\u2019\u00abUtilisateur\u00bb ou le \u00abClient\u00bb) accepte et s\u2019engage \u00e0 respecter les CGU, ainsi " +
        "que les conditions g\u00e9n\u00e9rales de vente des Services payants." +
        " " +
        "La Soci\u00e9t\u00e9 se r\u00e9serve \u00e0 tout moment la possibilit\u00e9 d\u2019adapter ou de modifier les CGU. En" +
        " cas de modifications, l\u2019Utilisateur est invit\u00e9 \u00e0 lire et accepter les nouvelles CGU" +
        " avant de continuer \u00e0 utiliser l\u2019Application ou le Site." +
        " " +
        "" +
        "" +
        "" +
        "Article 1 \u2013 Pr\u00e9sentation" +
        " " +
        "L\u2019Application et le Site proposent des informations et des services (ci-apr\u00e8s un \u00abService\u00bb" +
        " ou les \u00abServices\u00bb) fournis directement par la Soci\u00e9t\u00e9 ou indirectement par le biais de" +
        " ses Partenaires. Les conditions et modalit\u00e9s d\u2019utilisation des Services sont d\u00e9finies" +
        " dans les CGU et, pour certains des Services payants, par les conditions g\u00e9n\u00e9rales de ventes" +
        " (ci-apr\u00e8s les \u00abCGV\u00bb) de la Soci\u00e9t\u00e9 ou de ses Partenaires disponibles sur l\u2019Application et " +
        "le Site." +
        " " +
        "En effectuant un achat sur l\u2019Application ou le Site et en fonction du Service payant " +
        "concern\u00e9, l\u2019Utilisateur s\u2019engage dans une relation contractuelle soit avec la Soci\u00e9t\u00e9, soit" +
        " avec le Partenaire concern\u00e9 par le biais de la Soci\u00e9t\u00e9 qui agit alors en qualit\u00e9 de" +
        " mandataire du Partenaire concern\u00e9. En fonction du Service payant concern\u00e9, l\u2019Utilisateur " +
        "sera donc amen\u00e9 \u00e0 accepter les CGV de la Soci\u00e9t\u00e9 ou les CGV du Partenaire concern\u00e9, " +
        "selon que le Service payant concern\u00e9 est fourni par la Soci\u00e9t\u00e9 pour son propre compte ou" +
        " en qualit\u00e9 de mandataire du Partenaire concern\u00e9. Les Services des Partenaires sont en " +
        "effet soumis \u00e0 des conditions d\u2019utilisation ou de vente qui sont d\u00e9finies et sp\u00e9cifi\u00e9es" +
        " par les Partenaires concern\u00e9s dans le cadre de CGV qui leurs sont propres, et sur lesquelles " +
        "la Soci\u00e9t\u00e9 n\u2019a pas de contr\u00f4le, agissant en qualit\u00e9 de mandataire." +
        " " +
        "L\u2019attention du Client est attir\u00e9e sur le fait que les Services pourraient ne pas \u00eatre" +
        " utilisables dans un Parc o\u00f9 le Client a souscrit un abonnement de stationnement directement " +
        "aupr\u00e8s du Partenaire g\u00e9rant ce parc. Il est invit\u00e9 \u00e0 signaler ce cas par email \u00e0" +
        " l\u2019adresse contact@exparc.example." +
        " " +
        "Afin de rendre plus accessible l\u2019Application, son contenu est disponible en fran\u00e7ais ou" +
        " en anglais selon les param\u00e9trages du smartphone de l\u2019Utilisateur. Toutefois, seules les" +
        " CGU disponibles sur l\u2019Application et le Site, en fran\u00e7ais, sont opposables \u00e0 la " +
        "Soci\u00e9t\u00e9." +
        " " +
        "" +
        "" +
        "" +
        "" +
        "" +
        "Article 2 - Compte personnel" +
        " " +
        "2.1 Cr\u00e9ation du compte" +
        " " +
        "L\u2019Utilisateur a la possibilit\u00e9 d\u2019effectuer sur le Site, sans connexion \u00e0 son compte " +
        "personnel (ci-apr\u00e8s le \u00abCompte\u00bb), une recherche de localisation de Parcs dont des Services " +
        "sont propos\u00e9s sur l\u2019Application ou le Site et une comparaison des tarifs concern\u00e9s. " +
        "Toutefois, l\u2019Utilisateur devra imp\u00e9rativement cr\u00e9er un Compte et s\u2019y connecter pour " +
        "b\u00e9n\u00e9ficier de l\u2019int\u00e9gralit\u00e9 des Services." +
        " " +
        "L\u2019Application ne sera accessible \u00e0 l\u2019Utilisateur qu\u2019apr\u00e8s la cr\u00e9ation du Compte. " +
        "Ainsi, le Client qui souhaite b\u00e9n\u00e9ficier des Services doit cr\u00e9er au pr\u00e9alable" +
        " son Compte sur l\u2019Application ou le Site. Ce Compte lui permet par la suite d\u2019acc\u00e9der," +
        " modifier ou mettre \u00e0 jour les donn\u00e9es le concernant, et d\u2019utiliser, acheter ou" +
        " renouveler les Services, via l\u2019Application ou le Site." +
        " " +
        "Le Client doit renseigner tous les champs d\u2019information obligatoires (signal\u00e9s par un " +
        "ast\u00e9risque) n\u00e9cessaires \u00e0 la cr\u00e9ation du Compte, avec des informations exactes, " +
        "compl\u00e8tes et non p\u00e9rim\u00e9es. Le Client doit notamment y enregistrer la plaque " +
        "d\u2019immatriculation d\u2019un ou plusieurs v\u00e9hicules avec lesquels il pourra utiliser les " +
        "Services payants, ainsi qu\u2019au moins une carte bancaire de paiement (ci-apr\u00e8s une " +
        "\u00abCarte\u00bb ou des \u00abCartes\u00bb) valide (les Cartes des r\u00e9seaux Carte Bleue, Visa et " +
        "Mastercard sont accept\u00e9es), sur laquelle le montant de chacun des Services payants utilis\u00e9s " +
        "sera d\u00e9bit\u00e9." +
        " " +
        "Au cas o\u00f9 il enregistre plusieurs Cartes, la premi\u00e8re est active par d\u00e9faut, et il " +
        "appartient \u00e0 l\u2019Utilisateur de modifier cette s\u00e9lection par d\u00e9faut s\u2019il le souhaite. " +
        "Le Client est inform\u00e9 que lors de l\u2019enregistrement de sa Carte, Exparc via son prestataire de" +
        " paiement INGENICO ECS effectuera une pr\u00e9-autorisation de paiement d\u2019une valeur de un (1) euros toutes taxes " +
        "comprisestoute taxe comprise valable pour une dur\u00e9e de sept (7) jours. Pour les cartes Visa Electron, Mastercard Maestro," +
        " les cartes bancaires \u00e9trang\u00e8res, le compte bancaire attach\u00e9 sera temporairement d\u00e9bit\u00e9 par la banque du " +
        "Client du montant forfaitaire de un (1) euro toute taxe comprise." +
        " " +
        "Le Client peut ajouter ou supprimer des plaques d\u2019immatriculation ou des Cartes de paiement " +
        "dans son Compte autant de fois qu\u2019il le souhaite, d\u00e8s lors que cela n\u2019intervient pas " +
        "au cours d\u2019une session de stationnement ou avant la fin d\u2019une R\u00e9servation pour" +
        " laquelle le num\u00e9ro de plaque d\u2019immatriculation ou la Carte concern\u00e9s ont \u00e9t\u00e9 " +
        "utilis\u00e9s. Dans le cadre de location de voiture, il est de la responsabilit\u00e9 du Client de s\u2019assurer" +
        " de la suppression de la plaque d\u2019immatriculation appartenant \u00e0 un v\u00e9hicule de " +
        "location une fois le dit v\u00e9hicule restitu\u00e9. A ce titre, la Soci\u00e9t\u00e9 ne proc\u00e9dera" +
        " \u00e0 aucun remboursement dans le cas o\u00f9 le Client ne supprimerait pas la plaque " +
        "d\u2019immatriculation et serait d\u00e9bit\u00e9 d\u2019op\u00e9rations suppl\u00e9mentaires. " +
        "Dans le cas o\u00f9 le Client ne parviendrait pas \u00e0 supprimer la plaque d\u2019immatriculation" +
        " enregistr\u00e9e il devra en faire la demande imm\u00e9diatement \u00e0 contact@exparc.example. " +
        "Le Client doit imp\u00e9rativement avoir en permanence au moins une Carte enregistr\u00e9e dans son" +
        " Compte. Le Client s\u2019engage \u00e0 mettre \u00e0 jour r\u00e9guli\u00e8rement les informations" +
        " communiqu\u00e9es pr\u00e9c\u00e9demment si n\u00e9cessaire." +
        " " +
        "2.2 Suppression du Compte" +
        " " +
        "Le Client peut \u00e0 tout moment demander la suppression de son Compte en envoyant une demande" +
        " en ce sens par email au service client Exparc \u00e0 l\u2019adresse contact@exparc.example. La " +
        "suppression du Compte ne sera effective qu\u2019apr\u00e8s la fin de toute transaction en cours ou" +
        " le terme effectif d\u2019une R\u00e9servation ou d\u2019un Abonnement. La suppression du Compte " +
        "rend impossible l\u2019utilisation de l\u2019Application et limite celle du Site \u00e0 la section " +
        "de recherche de Parcs dont des Services sont propos\u00e9s sur l\u2019Application ou le Site et" +
        " des tarifs concern\u00e9s." +
        " " +
        "2.3 S\u00e9curit\u00e9, perte, vol, d\u00e9tournement de l\u2019identifiant et/ou du code confidentiel" +
        " " +
        "Lors de la cr\u00e9ation de son Compte, le Client renseigne une adresse de courrier \u00e9lectronique" +
        " valide, qui est utilis\u00e9e comme identifiant, et choisit un code confidentiel r\u00e9pondant aux" +
        " conditions de complexit\u00e9 requises par l\u2019Application ou le Site, qui est utilis\u00e9 comme" +
        " mot de passe. L\u2018identifiant et le mot de passe ainsi cr\u00e9\u00e9s par le Client sont \u00e0" +
        " son usage personnel. De ce fait, le Client s\u2019engage \u00e0 ne les divulguer \u00e0 personne" +
        " et de quelque mani\u00e8re que ce soit. Le Client est seul responsable de leur garde et sera" +
        " pr\u00e9sum\u00e9 responsable de tous les actes et agissements op\u00e9r\u00e9s depuis son Compte." +
        " Toute connexion, achat de Services payants ou transmission de donn\u00e9es effectu\u00e9es " +
        "\u00e0 partir de son Compte est r\u00e9put\u00e9e l\u2019avoir \u00e9t\u00e9 par le Client et " +
        "sous son enti\u00e8re responsabilit\u00e9. A ce titre, la Soci\u00e9t\u00e9 ne peut \u00eatre tenue " +
        "responsable de l\u2019utilisation de l\u2019identifiant et du mot de passe de l\u2019Utilisateur " +
        "par un tiers auquel l\u2019Utilisateur les aurait communiqu\u00e9s ou bien qui y aurait eu acc\u00e8s" +
        " \u00e0 la suite d\u2019une faute, maladresse ou n\u00e9gligence de la part de l\u2019Utilisateur." +
        " " +
        "En cas de perte, de vol, ou de d\u00e9tournement par un tiers de son identifiant ou de son mot de" +
        " passe, le Client s\u2019engage \u00e0 en avertir la Soci\u00e9t\u00e9 d\u00e8s qu\u2019il en a " +
        "connaissance et \u00e0 en demander le remplacement par email \u00e0 l\u2019adresse contact@exparc.example." +
        " " +
        "2.4" +
        " " +
        "Absence de respect des CGU" +
        " " +
        "En cas de manquement par le Client aux CGU, la Soci\u00e9t\u00e9 se r\u00e9serve le droit de " +
        "proc\u00e9der \u00e0 la suppression du Compte, unilat\u00e9ralement et sans indemnit\u00e9, apr\u00e8s " +
        "mise en demeure envoy\u00e9e au Client par courrier \u00e9lectronique rest\u00e9e infructueuse pendant " +
        "quarante-huit (48) heures \u00e0 compter de son envoi." +
        " " +
        "" +
        "" +
        "" +
        "Article 3 \u2013 Acc\u00e8s Mains Libres" +
        " " +
        "Ce Service d\u00e9signe le moyen d\u2019acc\u00e8s automatique (ci-apr\u00e8s l\u2019\u00abAcc\u00e8s Mains Libres" +
        "\u00bb) aux parcs de stationnement des Partenaires \u00e9ligibles \u00e0 ce Service (ci-apr\u00e8s un " +
        "\u00abParc\u00bb ou les \u00abParcs\u00bb) pour du stationnement au temps pass\u00e9 au tarif public en vigueur tel qu\u2019affich\u00e9 " +
        "\u00e0 l\u2019entr\u00e9e de chaque Parc. Il permet au Client d\u2019entrer et sortir du Parc gr\u00e2ce" +
        " \u00e0 la lecture de la plaque d\u2019immatriculation du ou des v\u00e9hicules pr\u00e9alablement " +
        "renseign\u00e9(s) dans son Compte, sans avoir \u00e0 retirer de ticket en entr\u00e9e et \u00e0 payer " +
        "\u00e0 une caisse avant de sortir." +
        " " +
        "A la fin de sa session de stationnement, le Client re\u00e7oit par email un re\u00e7u indiquant" +
        " l\u2019immatriculation du v\u00e9hicule concern\u00e9, ses heures d\u2019entr\u00e9e et de sortie du " +
        "Parc concern\u00e9 ainsi que le prix correspondant, pay\u00e9 par d\u00e9bit de sa Carte renseign\u00e9e" +
        " comme moyen de paiement par d\u00e9faut dans son Compte. Le Client a la possibilit\u00e9 de " +
        "consulter, t\u00e9l\u00e9charger et imprimer la facture correspondant \u00e0 sa session de stationnement" +
        " directement depuis son Compte." +
        " " +
        "L\u2019attention du Client est attir\u00e9e sur le fait que, dans chaque Parc, seules certaines" +
        " voies d\u2019entr\u00e9e et de sortie pourraient \u00eatre utilisables par le Client pour l\u2019Acc\u00e8s" +
        " Mains Libres et signal\u00e9es \u00e0 cet effet." +
        " " +
        "L\u2019Acc\u00e8s Mains Libres est gratuit, en ce sens que le Client n\u2019est redevable d\u2019aucun" +
        " montant en sus du prix correspondant \u00e0 son temps de stationnement au tarif public en vigueur" +
        " lors de l\u2019entr\u00e9e de son v\u00e9hicule dans le Parc concern\u00e9." +
        " " +
        "L\u2019Acc\u00e8s Mains Libres s\u2019active automatiquement \u00e0 la cr\u00e9ation du Compte." +
        " Seules les plaques d\u2019immatriculation conformes \u00e0 un mod\u00e8le homologu\u00e9 par la " +
        "r\u00e9glementation Fran\u00e7aise et respectant les r\u00e8gles de tailles et de disposition des " +
        "\u00e9l\u00e9ments la constituant seront prises en compte." +
        " " +
        "De plus, afin de pouvoir utiliser l\u2019Acc\u00e8s Mains Libres, la plaque d\u2019immatriculation du" +
        " v\u00e9hicule doit \u00eatre propre et en bon \u00e9tat afin de pouvoir \u00eatre lue par les " +
        "cam\u00e9ras lors de l\u2019entr\u00e9e et de la sortie du Parc. Pour pallier une \u00e9ventuelle " +
        "difficult\u00e9 de lecture de sa plaque d\u2019immatriculation, le Client peut acc\u00e9der dans son" +
        " Compte \u00e0 un QR-Code\u00ae propre \u00e0 la plaque d\u2019immatriculation de chacun des v\u00e9hicules" +
        " qui y sont enregistr\u00e9s. Il lui faut alors s\u00e9lectionner celui du v\u00e9hicule utilis\u00e9," +
        " l\u2019afficher sur son smartphone et le pr\u00e9senter devant le lecteur de la borne d\u2019acc\u00e8s" +
        " ou de sortie du Parc afin de pouvoir y entrer ou en sortir." +
        " " +
        "Si ce moyen d\u2019acc\u00e8s ne fonctionne pas non plus, le Client doit alors prendre un ticket " +
        "\u00e0 la borne d\u2019entr\u00e9e du Parc et payer \u00e0 une caisse en sortie ; il est invit\u00e9" +
        " \u00e0 signaler cette difficult\u00e9 par email \u00e0 l\u2019adresse contact@exparc.example." +
        " " +
        "Si, \u00e9tant entr\u00e9 dans un Parc avec l\u2019Acc\u00e8s Mains Libres, le Client se retrouve" +
        " en sortie avec une barri\u00e8re lev\u00e9e, il doit le signaler imm\u00e9diatement au service clients" +
        " Exparc par t\u00e9l\u00e9phone au 01.99.00.12.34 (appel non surtax\u00e9 et service gratuit) ou \u00e0" +
        " l\u2019adresse contact@exparc.example, afin de v\u00e9rifier que sa session de stationnement a bien" +
        " \u00e9t\u00e9 cl\u00f4tur\u00e9e au moment de sa sortie. Dans les cas, o\u00f9 le Client ne prendrait" +
        " pas contact avec le Service Client afin de s\u2019assurer de la cl\u00f4ture de sa session, et ce" +
        " malgr\u00e9 l\u2019envoi de trois emails de relances, Exparc se r\u00e9serve le droit, dans un " +
        "d\u00e9lai de 15 (quinze) jours \u00e0 compter du premier email, de facturer le Client du montant " +
        "correspondant \u00e0 un (1) jour de stationnement dans le Parc o\u00f9 il a stationn\u00e9, soit" +
        " l\u2019\u00e9quivalent de 24 h ( vingt-quatre heures) de stationnement au tarif public en vigueur." +
        " Le montant s\u2019entend en euros toutes taxes comprises." +
        " " +
        "L\u2019acc\u00e8s pi\u00e9ton au Parc a lieu, en cas de fermeture de la porte donnant cet acc\u00e8s, soit" +
        " par composition d\u2019un code d\u2019acc\u00e8s sur le digicode pr\u00e9vu \u00e0 cet effet (le code" +
        " est indiqu\u00e9 directement dans l\u2019Application, dans le d\u00e9tail de la session de " +
        "stationnement), soit en l\u2019absence de digicode par appel \u00e0 l\u2019interphone." +
        " " +
        "Le Client peut d\u00e9sactiver l\u2019Acc\u00e8s Mains Libres et le r\u00e9activer autant de fois qu\u2019il " +
        "le souhaite via son Compte sur l\u2019Application et le Site, d\u00e8s lors que cela n\u2019intervient " +
        "pas au cours d\u2019une session de stationnement ou dans les quatre (4) heures pr\u00e9c\u00e9dant le " +
        "d\u00e9but d\u2019un forfait de stationnement pr\u00e9pay\u00e9, Service plus amplement d\u00e9crit " +
        "dans les CGV (ci-apr\u00e8s une \u00abR\u00e9servation\u00bb)." +
        " " +
        "" +
        "" +
        "" +
        "Article 4 \u2013 Service Voirie" +
        " " +
        "Ce Service d\u00e9signe le moyen de paiement du stationnement payant en voirie propos\u00e9 par " +
        "l\u2019entremise d\u2019Exparc, via l\u2019Application, dans les villes \u00e9ligibles (ci-apr\u00e8s le " +
        "\u00abService Voirie\u00bb) pour du stationnement au temps pass\u00e9 au tarif public en vigueur et lorsque la " +
        "collectivit\u00e9 publique le propose la souscription d\u2019abonnement (ci-apr\u00e8s le ou les \u00ab " +
        "Abonnement(s) Voirie(s) \u00bb), tel qu\u2019affich\u00e9 dans l\u2019Application et, de m\u00eame que les " +
        "autres dispositions relatives au stationnement en voirie, sur place sur les horodateurs ou la " +
        "signalisation pr\u00e9vue \u00e0 cet effet que le Client est invit\u00e9 \u00e0 consulter. Il permet" +
        " au Client de payer et de g\u00e9rer son stationnement en voirie depuis l\u2019Application." +
        " " +
        "Les collectivit\u00e9s publiques organisatrices du stationnement en voirie ont la possibilit\u00e9 de " +
        "proposer des tarifs pr\u00e9f\u00e9rentiels (ci-apr\u00e8s le ou les \u00abTarif(s) Pr\u00e9f\u00e9rentiel(s)\u00bb)" +
        " pour les Clients r\u00e9pondant \u00e0 diff\u00e9rents crit\u00e8res fix\u00e9s par ces-derni\u00e8res. Pour " +
        "cela, le Client, devra se rendre soit directement \u00e0 la mairie, soit sur le site internet de cette " +
        "derni\u00e8re, afin de conna\u00eetre les modalit\u00e9s d\u2019applications des Tarifs Pr\u00e9f\u00e9rentiels " +
        "et le cas \u00e9ch\u00e9ant fournir l\u2019ensemble des justificatifs demand\u00e9s pour en b\u00e9n\u00e9ficier." +
        " Les informations concernant les Tarifs Pr\u00e9f\u00e9rentiels sont g\u00e9n\u00e9ralement disponibles sur" +
        " place sur les horodateurs ainsi que dans les grilles tarifaires disponibles sur l\u2019Application et le Site." +
        " " +
        "Lors de l\u2019utilisation du Service Voirie, soit (i) la plaque d\u2019immatriculation du Client est" +
        " enregistr\u00e9e aupr\u00e8s des services de la collectivit\u00e9 publique organisatrice du stationnement" +
        " en voirie, et dans ce cas le Client b\u00e9n\u00e9ficie automatiquement des Tarifs Pr\u00e9f\u00e9rentiels," +
        " soit (ii) la plaque d\u2019immatriculation du Client ne l\u2019est pas et, dans ce cas, le Client devra" +
        " lui-m\u00eame et sous sa responsabilit\u00e9 opter pour le b\u00e9n\u00e9fice des Tarifs Pr\u00e9f\u00e9rentiels" +
        " directement dans l\u2019Application. Pour utiliser leDans le cadre du Service Voirie le Client pourra " +
        "soit souscrire un Abonnement Voirie lorsque la collectivit\u00e9 publiques organisatrice du " +
        "stationnement le propose, soit stationner au tarif horaire." +
        " " +
        "- Pour du stationnement au temps pass\u00e9 au tarif public en vigueur,, le Client, imm\u00e9diatement" +
        " apr\u00e8s avoir stationn\u00e9 son v\u00e9hicule en voirie, doit :" +
        " " +
        "a) se connecter \u00e0 son Compte. Si le Client se trouve pr\u00e8s d\u2019une zone de stationnement" +
        " en voirie disponible sur l\u2019Application, un message lui indiquant qu\u2019il peut b\u00e9n\u00e9ficier " +
        "du Service Voirie s\u2019affichera automatiquement \u00e0 l\u2019ouverture de l\u2019Application ;" +
        " " +
        "b) fournir la localisation pr\u00e9cise de son v\u00e9hicule, soit en validant la g\u00e9olocalisation " +
        "propos\u00e9e par son smartphone, soit en indiquant l\u2019adresse exacte au droit de laquelle est " +
        "stationn\u00e9 son v\u00e9hicule, soit en utilisant la carte et le pointeur mis \u00e0 sa disposition" +
        " dans l\u2019Application. Une fois la localisation exacte du v\u00e9hicule ainsi valid\u00e9e par le" +
        " Client sous son enti\u00e8re responsabilit\u00e9, il est inform\u00e9 qu\u2019il se trouve dans une" +
        " zone payante ou non ;" +
        " " +
        "c) le cas \u00e9ch\u00e9ant, s\u00e9lectionner celui des v\u00e9hicules enregistr\u00e9s dans son Compte" +
        " pour lequel il souhaite utiliser le Service Voirie et celle des Cartes enregistr\u00e9es dans son " +
        "Compte avec laquelle il veut proc\u00e9der au paiement du Service Voirie s\u2019il ne s\u2019agit pas" +
        " de la Carte par d\u00e9faut ;" +
        " " +
        "d) indiquer la dur\u00e9e de stationnement souhait\u00e9e \u00e0 l\u2019aide de la molette affich\u00e9e" +
        " \u00e0 l\u2019\u00e9cran, dans la limite du temps maximum de stationnement autoris\u00e9. Le prix" +
        " alors affich\u00e9 tient compte de la dur\u00e9e s\u00e9lectionn\u00e9e, du tarif applicable " +
        "(incluant les \u00e9ventuels r\u00e8gles de gratuit\u00e9 et Tarifs Pr\u00e9f\u00e9rentiels applicables ;" +
        " " +
        "e) le cas \u00e9ch\u00e9ant renseigner lui-m\u00eame les informations relatives au Tarif Pr\u00e9f\u00e9rentiel" +
        " dont il est en droit de b\u00e9n\u00e9ficier si il n\u2019a pas d\u00e9j\u00e0 \u00e9t\u00e9 pris en " +
        "compte ;" +
        " " +
        "f) confirmer sa commande apr\u00e8s avoir v\u00e9rifi\u00e9 la localisation indiqu\u00e9e pour son " +
        "v\u00e9hicule et la dur\u00e9e de stationnement choisie. Une fois la commande confirm\u00e9e, la" +
        " session de stationnement d\u00e9bute." +
        " " +
        "Le Client a la possibilit\u00e9 de prolonger, avant qu\u2019elle n\u2019ait pris fin, la dur\u00e9e " +
        "de sa session de stationnement, toujours dans la limite du temps maximum de stationnement autoris\u00e9." +
        " Pour cela il doit (i) ouvrir dans l\u2019Application sa session de stationnement en cours, " +
        "(ii)utiliser la molette affich\u00e9e \u00e0 l\u2019\u00e9cran pour prolonger la dur\u00e9e initialement" +
        " s\u00e9lectionn\u00e9e et (iii)confirmer la nouvelle dur\u00e9e choisie." +
        " " +
        "Le Client a la possibilit\u00e9 d\u2019arr\u00eater sa session de stationnement avant qu\u2019elle" +
        " n\u2019ait pris fin. Pour cela il doit (i) ouvrir dans l\u2019Application sa session de stationnement" +
        " en cours, (ii) appuyer sur le bouton d\u2019arr\u00eat en bas de l\u2019\u00e9cran et (iii) confirmer" +
        " l\u2019arr\u00eat de la session de stationnement." +
        " " +
        "A la fin de sa session de stationnement, le Client re\u00e7oit par email un re\u00e7u indiquant" +
        " l\u2019immatriculation du v\u00e9hicule concern\u00e9, ses heures de d\u00e9but et de fin de " +
        "session de stationnement, ainsi que le prix correspondant, pay\u00e9 par d\u00e9bit de sa Carte " +
        "renseign\u00e9e comme moyen de paiement par d\u00e9faut dans son Compte ou de celle qu\u2019il" +
        " a choisie au d\u00e9but de sa session de stationnement. Le Client a \u00e9galement la possibilit\u00e9" +
        " de consulter, t\u00e9l\u00e9charger et imprimer ce re\u00e7u directement depuis son Compte sur" +
        " l\u2019Application ou le Site." +
        " " +
        "- Pour souscrire \u00e0 un Abonnement Voirie, le Client doit avant de stationner en voirie, " +
        "souscrire \u00e0 l\u2019une des offres d\u2019abonnements propos\u00e9es par la collectivit\u00e9" +
        " publique organisatrice du stationnement :" +
        " " +
        "a) Le Client cr\u00e9e un compte personnel dans l\u2019Application ou le Site conform\u00e9ment \u00e0" +
        " la proc\u00e9dure d\u00e9crite aux pr\u00e9sentes CGU, ou s\u2019il en a d\u00e9j\u00e0 cr\u00e9\u00e9 un," +
        " s\u2019identifie dans l\u2019Application ou sur le Site." +
        " " +
        "b) Le Client s\u00e9lectionne la Ville o\u00f9 il souhaite souscrire un Abonnement Voirie." +
        " " +
        "c) Le Client s\u00e9lectionne ensuite le type d\u2019Abonnement Voirie souhait\u00e9 parmi ceux " +
        "propos\u00e9s (zone, dur\u00e9e, etc\u2026)." +
        " " +
        "d) Une fois l\u2019Abonnement Voirie s\u00e9lectionn\u00e9, le Client choisit la dur\u00e9e voulue et" +
        " est inform\u00e9 du prix, puis s\u00e9lectionne les jours de d\u00e9but et de fin de l\u2019Abonnement" +
        " Voirie Voirie et est alors inform\u00e9 du prix. Le Client a la possibilit\u00e9 d\u2019acheter un " +
        "Abonnement Voirie jusqu\u2019\u00e0 3 (trois) mois avant la date effective de d\u00e9but de l\u2019Abonnement Voirie." +
        " " +
        "e) Avant de valider sa souscription, le Client est invit\u00e9 \u00e0 v\u00e9rifier les informations " +
        "figurant dans le r\u00e9capitulatif reprenant l\u2019ensemble des choix effectu\u00e9s (tels que la" +
        " ville s\u00e9lectionn\u00e9, les dates de d\u00e9but et de fin de l\u2019Abonnement Voirie," +
        " ainsi que le prix de l\u2019Abonnement Voirie) puis, s\u2019il a enregistr\u00e9 plusieurs " +
        "v\u00e9hicules dans son compte personnel, choisit le v\u00e9hicule qui va b\u00e9n\u00e9ficier de" +
        " l\u2019Abonnement Voirie." +
        " " +
        "f) Il peut alors consulter et doit accepter les CGV et les CGU, ainsi que d\u2019\u00e9ventuelles" +
        " conditions particuli\u00e8res propres \u00e0 certaines Villes." +
        " " +
        "g) Il valide ensuite son achat." +
        " " +
        "h) Afin de proc\u00e9der au paiement, il est alors invit\u00e9 \u00e0 saisir et valider les " +
        "informations relatives au moyen de paiement via une interface de paiement s\u00e9curis\u00e9e, " +
        "apr\u00e8s quoi s\u2019affiche la confirmation de l\u2019achat du Client sous r\u00e9serve " +
        "d\u2019encaissement par la Soci\u00e9t\u00e9." +
        " " +
        "i) Une fois la confirmation du paiement re\u00e7ue par la Soci\u00e9t\u00e9, elle adresse un " +
        "courrier \u00e9lectronique de confirmation de l\u2019achat par email \u00e0 l\u2019adresse renseign\u00e9e" +
        " par le Client ; ce courrier \u00e9lectronique pr\u00e9cise le num\u00e9ro d\u2019achat, le " +
        "r\u00e9capitulatif de ses principales caract\u00e9ristiques et le moyen de paiement utilis\u00e9." +
        " Seule la r\u00e9ception de cette confirmation marque la validation par la Soci\u00e9t\u00e9" +
        " de l\u2019achat r\u00e9alis\u00e9 par le Client ; dans l\u2019hypoth\u00e8se o\u00f9 le Client" +
        " ne recevrait pas cette confirmation, il est invit\u00e9 \u00e0 v\u00e9rifier son anti-spams " +
        "et il lui incombe de contacter le service clients de la Soci\u00e9t\u00e9 \u00e0 l\u2019adresse" +
        " contact@exparc.example. La Soci\u00e9t\u00e9 recommande au Client d\u2019imprimer et/ou d\u2019archiver" +
        " sur un support fiable et durable cette confirmation d\u2019achat." +
        " " +
        "j) Le Client peut \u00e9galement retrouver son achat en cours ainsi qu\u2019un historique " +
        "de ses derniers achats, de m\u00eame que les factures correspondantes, via son compte personnel" +
        " dans l\u2019Application ou sur le Site." +
        " " +
        "k) Le Client apr\u00e8s avoir souscrit son Abonnement Voirie peut stationner en voirie selon les" +
        " conditions pr\u00e9vues par son Abonnement Voirie." +
        " " +
        "l) L\u2019Abonnement Voirie est conclu pour une dur\u00e9e d\u00e9termin\u00e9e et ne se " +
        "renouvellera pas tacitement." +
        " " +
        "Le Service Voirie est gratuit, en ce sens que le Client n\u2019est redevable d\u2019aucun montant" +
        " en sus du prix correspondant \u00e0 son temps de stationnement au tarif public en vigueur. Exparc" +
        " g\u00e8re le Service Voirie au nom et pour le compte des collectivit\u00e9s publiques organisatrices" +
        " du stationnement en voirie, directement en qualit\u00e9 de prestataire de services pour ces " +
        "collectivit\u00e9s, ou indirectement en qualit\u00e9 de sous-traitant des prestataires de services" +
        " appoint\u00e9s par ces collectivit\u00e9s." +
        " " +
        "Ainsi le Client reconnait que les r\u00e8gles relatives au stationnement en voirie peuvent varier " +
        "d\u2019une collectivit\u00e9 publique organisatrice \u00e0 l\u2019autre, notamment quant aux tarifs," +
        " paliers ou fractions tarifaires, gratuit\u00e9s ou Tarifs Pr\u00e9f\u00e9rentiels \u00e9ventuels, montant" +
        " minimum d\u2019une session de stationnement, limites de temps de stationnement, ou encore horaires ou " +
        "p\u00e9riodes d\u2019application, et sont fix\u00e9es par ces collectivit\u00e9s et non par Exparc. L\u2019indisponibilit\u00e9 " +
        "de l\u2019Application ou du Service Voirie, pour des raisons techniques notamment, ne saurait constituer une " +
        "raison pour le Client de ne pas s\u2019acquitter des droits de stationnement correspondant \u00e0 son stationnement en " +
        "voirie, dont il est alors invit\u00e9 \u00e0 s\u2019acquitter par tout autre moyen et notamment sur place aux horodateurs." +
        " " +
        "L\u2019attention du Client est attir\u00e9e sur le fait qu\u2019Exparc, dans le cadre du contr\u00f4le par chaque collectivit\u00e9" +
        " publique pr\u00e9cit\u00e9e de la r\u00e9gularit\u00e9 de la situation des v\u00e9hicules stationn\u00e9s sur son territoire au regard " +
        "des r\u00e8gles applicables au stationnement payant en voirie, leur transf\u00e8re des informations relatives au paiement du Client " +
        "(plaque d\u2019immatriculation du v\u00e9hicule, heure de d\u00e9but de la session de stationnement, dur\u00e9e de stationnement pr\u00e9vue)," +
        " tout stationnement en dehors de la p\u00e9riode command\u00e9e par le Client via l\u2019Application \u00e9tant susceptible de conduire " +
        "\u00e0 une verbalisation du Client par les agents en charge de ce contr\u00f4le." +
        " " +
        "" +
        "" +
        "Article 5 \u2013 Obligations de l\u2019Utilisateur" +
        " " +
        "L\u2019Utilisateur s\u2019engage \u00e0 se conformer aux CGU ainsi le cas \u00e9ch\u00e9ant qu\u2019aux " +
        "CGV applicables aux Services propos\u00e9s sur l\u2019Application ou le Site, outre \u00e0 l\u2019ensemble" +
        " des lois et r\u00e9glementations en vigueur. L\u2019Utilisateur s\u2019interdit toute utilisation " +
        "frauduleuse, abusive ou excessive de l\u2019Application ou du Site et/ou des informations et donn\u00e9es" +
        " qu\u2019ils contiennent." +
        " " +
        "Sans pr\u00e9judice des stipulations pr\u00e9vues \u00e0 l\u2019article 9 (Propri\u00e9t\u00e9 Intellectuelle) " +
        "ci-apr\u00e8s, la Soci\u00e9t\u00e9 s\u2019oppose formellement \u00e0 ce qu\u2019un Utilisateur ou un tiers quelconque " +
        "utilise les informations figurant sur l\u2019Application et le Site, concernant notamment les Services ou lieux de " +
        "leur ex\u00e9cution, leurs caract\u00e9ristiques, coordonn\u00e9es ou tarifs applicables, pour fournir au public un " +
        "service d\u2019annuaire ou un service concurrent \u00e0 l\u2019Application ou au Site." +
        " " +
        "L\u2019Utilisateur s\u2019engage \u00e0 ne pas utiliser l\u2019Application, le Site et les Services qui" +
        " y sont propos\u00e9s \u00e0 des fins ou de mani\u00e8re frauduleuse ou ill\u00e9gale et notamment d\u2019une" +
        " mani\u00e8re :" +
        " " +
        "- qui contrevienne \u00e0 l\u2019ordre public ou aux bonnes m\u0153urs, notamment par la consultation ou la" +
        " diffusion d\u2019\u00e9l\u00e9ments tels que (cette liste est non exhaustive et non limitative) \u00e0" +
        " caract\u00e8re pornographique, de prox\u00e9n\u00e9tisme ou de p\u00e9dophilie, ou encore \u00e0 caract\u00e8re" +
        " violent, le contenu \u00e9tant susceptible d\u2019\u00eatre vu par des mineurs ;" +
        " " +
        "- qui pr\u00e9sente le caract\u00e8re d\u2019un appel au meurtre, d\u2019une incitation \u00e0 la haine raciale" +
        " ou d\u2019une n\u00e9gation de crimes contre l\u2019humanit\u00e9 ;" +
        " " +
        "- qui contrevienne aux int\u00e9r\u00eats l\u00e9gitimes de la Soci\u00e9t\u00e9, de ses Partenaires ou de" +
        " tout tiers, notamment par voie d\u2019insulte ou de diffamation, ou qui porte atteinte \u00e0 la vie priv\u00e9e," +
        " aux droits de la personnalit\u00e9 ou \u00e0 des droits patrimoniaux ou extrapatrimoniaux ;" +
        " " +
        "- qui consiste en des actes de piratage et ce, quelle qu\u2019en soit la forme (intrusion dans des syst\u00e8mes," +
        " propagation de virus, spamming, etc)." +
        " " +
        "" +
        "" +
        "" +
        "Article 6 \u2013 Utilisation du t\u00e9l\u00e9phone portable \u2013 Conduite d\u2019un v\u00e9hicule" +
        " " +
        "Le Client reconnait que l\u2019utilisation d\u2019un t\u00e9l\u00e9phone portable ou tout autre appareil" +
        " mobile en conduisant peut-\u00eatre dangereuse et est interdite. Exparc d\u00e9conseille au Client " +
        "d\u2019utiliser l\u2019Application en conduisant un v\u00e9hicule. Le Client renonce \u00e0 tout recours" +
        " contre Exparc de ce fait et s\u2019engage \u00e0 indemniser Exparc au cas o\u00f9 la responsabilit\u00e9 de" +
        " la Soci\u00e9t\u00e9 serait recherch\u00e9e de ce fait." +
        " " +
        "" +
        "" +
        "Article 7 \u2013 Responsabilit\u00e9 de la Soci\u00e9t\u00e9 et de ses Partenaires \u2013 Limitations" +
        " " +
        "La Soci\u00e9t\u00e9 ne garantit pas que l\u2019Application, le Site et les Services qui y sont" +
        " propos\u00e9s sont exempts d\u2019anomalies, d\u2019erreurs ou de bugs, ni que ceux-ci pourront \u00eatre" +
        " corrig\u00e9s, ni qu\u2019ils fonctionneront sans discontinuit\u00e9, pannes ou interruptions, ni encore " +
        "qu\u2019ils sont compatibles avec le mat\u00e9riel ou la configuration des mat\u00e9riels utilis\u00e9s " +
        "par l\u2019Utilisateur pour y acc\u00e9der. L\u2019Utilisateur conna\u00eet les caract\u00e9ristiques" +
        " et les limites des r\u00e9seaux de communications \u00e9lectroniques, en particulier en termes de" +
        " performances techniques, de temps de r\u00e9ponse pour consulter, interroger ou transf\u00e9rer des" +
        " donn\u00e9es, ou encore de risques li\u00e9s \u00e0 la s\u00e9curit\u00e9 des communications. La " +
        "Soci\u00e9t\u00e9 n\u2019est en aucun cas responsable de dysfonctionnements imputables \u00e0 des syst\u00e8mes" +
        " ou logiciels de tiers ou \u00e0 des cas de force majeure." +
        " " +
        "La Soci\u00e9t\u00e9 ne pourra voir sa responsabilit\u00e9 engag\u00e9e \u00e0 raison de dommages pr\u00e9visibles" +
        " ou impr\u00e9visibles, mat\u00e9riels ou immat\u00e9riels (incluant la perte de profits ou d\u2019opportunit\u00e9s)" +
        " d\u00e9coulant de l\u2019utilisation ou de l\u2019impossibilit\u00e9 totale ou partielle d\u2019utiliser l\u2019Application" +
        " ou le Site ou l\u2019un quelconque des Services ou fonctionnalit\u00e9s qui y sont propos\u00e9s directement ou indirectement." +
        " " +
        "L\u2019Application et le Site sont normalement accessibles \u00e0 tout moment. Toutefois, l\u2019acc\u00e8s pourra \u00eatre suspendu" +
        " ou supprim\u00e9 sur simple d\u00e9cision de la Soci\u00e9t\u00e9, notamment en cas de force majeure, de difficult\u00e9s informatiques, " +
        "de difficult\u00e9s li\u00e9es \u00e0 la structure des r\u00e9seaux de t\u00e9l\u00e9communications, de difficult\u00e9s techniques, ou " +
        "encore pour des raisons de maintenance, sans que cette liste ne soit exhaustive." +
        " " +
        "La Soci\u00e9t\u00e9 ne saurait non plus voir sa responsabilit\u00e9 engag\u00e9e ou faire l\u2019objet d\u2019une quelconque r\u00e9clamation" +
        " en raison d\u2019une inex\u00e9cution ou mauvaise ex\u00e9cution du Service fourni au Client qui serait imputable soit au Client, soit \u00e0" +
        " un Partenaire, soit au fait d\u2019un tiers \u00e9tranger au Service, soit \u00e0 un cas de force majeure tel qu\u2019habituellement d\u00e9fini par la jurisprudence des tribunaux fran\u00e7ais." +
        " " +
        "Le Client se d\u00e9place, circule et stationne dans les Parcs \u00e0 ses risques et p\u00e9rils, notamment en ce qui concerne les " +
        "dommages ou vols de son v\u00e9hicule ou de son contenu ou \u00e0 lui-m\u00eame. La Soci\u00e9t\u00e9 ou ses Partenaires ne peuvent en " +
        "aucun cas \u00eatre consid\u00e9r\u00e9s comme d\u00e9positaires du v\u00e9hicule du Client et de son contenu, ou comme en ayant la garde, " +
        "la prestation fournie correspondant \u00e0 un droit de stationnement et non \u00e0 un droit de d\u00e9p\u00f4t, de garde ou de surveillance." +
        " En outre, le Client s'oblige \u00e0 ce que son v\u00e9hicule soit assur\u00e9, \u00e0 en justifier \u00e0 premi\u00e8re demande de la Soci\u00e9t\u00e9 ou" +
        " du Partenaire concern\u00e9, et plus g\u00e9n\u00e9ralement \u00e0 respecter toutes les obligations l\u00e9gales et r\u00e9glementaires d'assurance \u00e0 sa charge." +
        " " +
        "La Soci\u00e9t\u00e9 n\u2019est tenue qu\u2019\u00e0 une simple obligation de moyens concernant les Services et informations qu\u2019elle" +
        " propose aux Utilisateurs via l\u2019Application et le Site et n\u2019assume aucune responsabilit\u00e9 quant aux informations et Services " +
        "fournis par les Partenaires ou en cas de faute de ceux-ci. La Soci\u00e9t\u00e9 s\u2019efforce de s\u2019assurer de la fiabilit\u00e9 des informations" +
        " fournies sur l\u2019Application et le Site, mais ne peut en garantir l\u2019exactitude, la pr\u00e9cision ou l\u2019exhaustivit\u00e9. " +
        "En cons\u00e9quence, l\u2019Utilisateur reconna\u00eet se servir et faire usage de ces informations sous sa propre responsabilit\u00e9." +
        " " +
        "" +
        "" +
        "" +
        "Article 8 \u2013 Donn\u00e9es Nominatives" +
        " " +
        "En utilisant l\u2019Application ou le Site et en cr\u00e9ant un Compte, l\u2019Utilisateur accepte de " +
        "fournir un certain nombre de donn\u00e9es personnelles qui seront trait\u00e9es conform\u00e9ment aux " +
        "dispositions de la loi 78-17 du 6 janvier 1978 relative \u00e0 l\u2019informatique, aux fichiers et" +
        " aux libert\u00e9s telles que modifi\u00e9es." +
        " " +
        "La Soci\u00e9t\u00e9 est le responsable du traitement des donn\u00e9es collect\u00e9es sur l\u2019Application" +
        " et le Site. Les informations recueillies par la Soci\u00e9t\u00e9 font l\u2019objet d\u2019un traitement" +
        " informatis\u00e9 destin\u00e9 \u00e0 :" +
        " " +
        "- la souscription en ligne des Services ;" +
        " " +
        "- la gestion des achats ;" +
        " " +
        "- la gestion de la relation commerciale avec les Clients ;" +
        " " +
        "- la gestion des moyens d\u2019acc\u00e8s dans les Parcs n\u00e9cessaires \u00e0 l\u2019utilisation des " +
        "Services ;" +
        " " +
        "- l\u2019\u00e9ventuel envoi d\u2019offres commerciales par la Soci\u00e9t\u00e9." +
        " " +
        "Les destinataires des donn\u00e9es sont les sous-traitants de la Soci\u00e9t\u00e9 ainsi que les " +
        "Partenaires concern\u00e9s par les Services souscrits par le Client. Le Client accepte en cons\u00e9quence" +
        " que ses informations nominatives soient stock\u00e9es, trait\u00e9es et transf\u00e9r\u00e9es par la " +
        "Soci\u00e9t\u00e9 \u00e0 ses sous-traitants et Partenaires, y compris dans d\u2019autres pays de " +
        "l\u2019Union Europ\u00e9enne, qui ne pourront toutefois acc\u00e9der \u00e0 ces donn\u00e9es nominatives" +
        " que pour les besoins de la fourniture des Services et dans le respect des dispositions l\u00e9gales et " +
        "r\u00e9glementaires en vigueur." +
        " " +
        "Conform\u00e9ment \u00e0 la loi pr\u00e9cit\u00e9e, l\u2019Utilisateur dispose d'un droit d'acc\u00e8s," +
        " de rectification, de modification, d\u2019opposition et de suppression des donn\u00e9es \u00e0 caract\u00e8re" +
        " personnel le concernant. Si l\u2019Utilisateur souhaite exercer ce droit, il lui suffit d\u2019en " +
        "faire la demande, en joignant la copie d\u2019une pi\u00e8ce d\u2019identit\u00e9 valide, par email" +
        " \u00e0 l\u2019adresse contact@exparc.example." +
        " " +
        "L\u2019Utilisateur est inform\u00e9 de ce que les Services ne peuvent \u00eatre fournis par l\u2019Application" +
        " que s\u2019il accepte d\u2019\u00eatre g\u00e9olocalis\u00e9. La g\u00e9olocalisation d\u2019un Utilisateur, par" +
        " le biais de son smartphone, n\u2019est possible qu\u2019\u00e0 partir du moment o\u00f9 ce dernier a " +
        "activ\u00e9 l\u2019option correspondante dans le gestionnaire de r\u00e9glages de son smartphone." +
        " " +
        "Si l\u2019Application ou le Site le proposent, et en fonction du choix \u00e9mis lors de la cr\u00e9ation " +
        "ou de la consultation de son Compte, l\u2019Utilisateur est susceptible de recevoir des offres commerciales " +
        "de la Soci\u00e9t\u00e9 ou de ses Partenaires, par email, t\u00e9l\u00e9phone ou SMS." +
        " " +
        "S\u2019agissant des Services des Partenaires qui requi\u00e8rent un traitement de donn\u00e9es \u00e0 " +
        "caract\u00e8re personnel, les Utilisateurs sont invit\u00e9s \u00e0 consulter les politiques de " +
        "confidentialit\u00e9 du Partenaire concern\u00e9 figurant dans ses CGV." +
        " " +
        "" +
        "" +
        "Article 9 \u2013 Paiements" +
        " " +
        "Pour l\u2019ensemble des Services payants, le Client a la possibilit\u00e9 de payer par Carte " +
        "uniquement : les Cartes des r\u00e9seaux Carte Bleue, Visa et MasterCard sont accept\u00e9es. " +
        "Le paiement a lieu par d\u00e9bit de la Carte s\u00e9lectionn\u00e9e par le Client ou de la Carte par " +
        "d\u00e9faut renseign\u00e9e sur le Compte." +
        " " +
        "Les tarifs des Services payants publi\u00e9s sur l\u2019Application et le Site sont indiqu\u00e9s en " +
        "euros, toutes taxes comprises, selon le tarif en vigueur au moment de la consultation de l\u2019Application " +
        "ou du Site." +
        " " +
        "La facturation des sessions de stationnement r\u00e9alis\u00e9es avec l\u2019Acc\u00e8s Mains Libres " +
        "est effectu\u00e9e conform\u00e9ment au tarif public en vigueur au moment de l\u2019entr\u00e9e du v\u00e9hicule" +
        " du Client dans le Parc concern\u00e9. Pour les autres Services payants, le tarif applicable est celui" +
        " qui apparait dans le r\u00e9capitulatif de la transaction soumis au Client avant la validation de son achat." +
        " " +
        "Les prix affich\u00e9s sur le Site et l\u2019Application tiennent compte de la T.V.A. applicable au jour de" +
        " leur consultation ou de l\u2019achat du Service. A aucun moment les sommes pay\u00e9es ne pourront \u00eatre " +
        "consid\u00e9r\u00e9es comme des arrhes ou des acomptes." +
        " " +
        "Le Client est responsable du bon paiement des Services payants qu\u2019il utilise via l\u2019Application ou " +
        "le Site et notamment de l\u2019Acc\u00e8s Mains Libres. Ainsi, tout d\u00e9faut de paiement partiel ou " +
        "total, pourra faire l\u2019objet d\u2019une suspension imm\u00e9diate de l\u2019Acc\u00e8s Mains Libres et de " +
        "l\u2019envoi d\u2019un email invitant le Client \u00e0 r\u00e9gulariser au plus vite sa situation, puis de " +
        "deux emails de relance au plus, tant que cette situation n\u2019a pas \u00e9t\u00e9 r\u00e9gularis\u00e9e. En " +
        "l\u2019absence de r\u00e9gularisation dans un d\u00e9lai d\u2019un (1) mois apr\u00e8s l\u2019envoi du premier" +
        " email, et apr\u00e8s une mise en demeure envoy\u00e9e par courrier et rest\u00e9e sans r\u00e9ponse dans un " +
        "d\u00e9lai de dix (10) jours, la Soci\u00e9t\u00e9 se r\u00e9serve en outre le droit de supprimer le Compte " +
        "du Client et de recouvrer en justice le montant de sa cr\u00e9ance." +
        " " +
        "La Soci\u00e9t\u00e9 utilise les services de la soci\u00e9t\u00e9 INGENICO ECS dans le cadre des paiements " +
        "des Services par Carte. Les paiements sont effectu\u00e9s via une interface de paiement s\u00e9curis\u00e9e" +
        " et certifi\u00e9e PCI-DSS. INGENICO ECS s\u2019engage \u00e0 maintenir cette certification (ou toute " +
        "certification \u00e9quivalente, quelle que soit sa d\u00e9nomination future). INGENICO est responsable " +
        "de la s\u00e9curit\u00e9 des donn\u00e9es des titulaires de Cartes qu\u2019elle recueille ou, d\u2019une " +
        "mani\u00e8re ou d\u2019une autre, stocke, traite ou transmet au nom et pour le compte d\u2019Exparc." +
        " " +
        "Le Client est inform\u00e9 que les dispositions relatives \u00e0 l\u2019\u00e9ventuelle utilisation " +
        "frauduleuse de sa Carte sont celles r\u00e9sultant de la convention conclue entre le Client et l\u2019" +
        "\u00e9tablissement bancaire \u00e9metteur de sa Carte." +
        " " +
        "" +
        "" +
        "Article 10 \u2013 Code Promotionnel" +
        " " +
        "La Soci\u00e9t\u00e9 pourra, \u00e0 son enti\u00e8re discr\u00e9tion, cr\u00e9er des codes promotionnels" +
        " pouvant \u00eatre utilis\u00e9s par le Client pour obtenir un cr\u00e9dit sur son Compte, ou autres avantages" +
        " li\u00e9es aux Services, sous r\u00e9serve de toute disposition suppl\u00e9mentaire \u00e9tablie par la " +
        "Soci\u00e9t\u00e9 au cas par cas pour les codes promotionnels (ci-apr\u00e8s les \u00ab Codes Promos \u00bb)." +
        " Le Client reconnait que les Codes Promos :" +
        " " +
        "(i) doivent \u00eatre utilis\u00e9s uniquement par le public auquel ils sont destin\u00e9s et pour " +
        "les finalit\u00e9s envisag\u00e9es ;" +
        " " +
        "(ii) ne peuvent \u00eatre dupliqu\u00e9s, vendus ou transf\u00e9r\u00e9s d\u2019aucune fa\u00e7on, ni " +
        "\u00eatre mis \u00e0 la disposition du public en g\u00e9n\u00e9ral (notamment qu\u2019ils soient post\u00e9s" +
        " sur un forum public, un r\u00e9seau social, etc\u2026) sauf autorisation expresse de la Soci\u00e9t\u00e9 ;" +
        " " +
        "(iii) peuvent \u00eatre d\u00e9sactiv\u00e9s par la Soci\u00e9t\u00e9 \u00e0 tout moment pour quelque " +
        "raison que ce soit sans engager la responsabilit\u00e9 de la Soci\u00e9t\u00e9 ;" +
        " " +
        "(iv) ne peuvent \u00eatre utilis\u00e9s que conform\u00e9ment aux conditions sp\u00e9cifiques \u00e9tablies" +
        " par la Soci\u00e9t\u00e9 pour chaque Code Promo ;" +
        " " +
        "(v) ne peuvent donner droit \u00e0 aucun remboursement en num\u00e9raire ;" +
        " " +
        "(vi) peuvent expirer avant d\u2019\u00eatre utilis\u00e9s par le Client." +
        " " +
        "La Soci\u00e9t\u00e9 se r\u00e9serve le droit de d\u00e9cliner ou r\u00e9duire les cr\u00e9dits accord\u00e9s au" +
        " Client obtenus \u00e0 travers l\u2019utilisation des Codes Promos au cas o\u00f9 la Soci\u00e9t\u00e9 " +
        "jugerait ou estimerait que l\u2019utilisation ou le rachat du Code Promo s\u2019est fait de fa\u00e7on " +
        "erron\u00e9e, frauduleuse, ill\u00e9gale ou contraire aux conditions applicables \u00e0 chaque " +
        "Code Promo, ou aux CGV." +
        " " +
        "" +
        "Le Client est inform\u00e9 que les Codes Promos ne sont pas utilisables en cas de stationnement en" +
        " voirie." +
        " " +
        "" +
        "" +
        "Article 11 - Propri\u00e9t\u00e9 Intellectuelle" +
        " " +
        "L\u2019Application et le Site dans leur ensemble et chacun des \u00e9l\u00e9ments qui" +
        " les composent (tels que textes, bases de donn\u00e9es, arborescences, logiciels, " +
        "animations, images, photographies, illustrations, sch\u00e9mas, logos, sons, musiques)" +
        " sont prot\u00e9g\u00e9s par des droits de propri\u00e9t\u00e9 intellectuelle et autres" +
        " droits privatifs que d\u00e9tiennent la Soci\u00e9t\u00e9 ou ses Partenaires. La Soci\u00e9t\u00e9" +
        " ou ses Partenaires sont seuls titulaires de tous les droits de propri\u00e9t\u00e9 intellectuelle" +
        " relatifs \u00e0 l\u2019Application et au Site qui leur appartiennent ou dont ils d\u00e9tiennent" +
        " les droits d\u2019usage aff\u00e9rents." +
        " " +
        "L\u2019acc\u00e8s \u00e0 l\u2019Application ou au Site ne conf\u00e8re \u00e0 l\u2019Utilisateur aucun" +
        " droit de propri\u00e9t\u00e9 intellectuelle relatif \u00e0 l\u2019Application ou au Site ainsi qu\u2019aux" +
        " \u00e9l\u00e9ments qui les composent. En cons\u00e9quence, en application des dispositions du Code" +
        " de la Propri\u00e9t\u00e9 Intellectuelle et des conventions internationales, il est interdit de repr\u00e9senter," +
        " reproduire, modifier, publier, adapter, exploiter tout ou partie de l\u2019Application et du Site ou des \u00e9l\u00e9ments" +
        " qui les composent sur quelque support que ce soit et par quelque moyen que ce soit \u00e0 d\u2019autres fins que pour" +
        " l\u2019usage personnel et priv\u00e9 de l\u2019Utilisateur dans un but non commercial. La violation de ces dispositions" +
        " expose l\u2019Utilisateur aux sanctions pr\u00e9vues tant par le Code de la Propri\u00e9t\u00e9 Intellectuelle et par le Code" +
        " P\u00e9nal au titre notamment de la contrefa\u00e7on de droit d\u2019auteur et de droit des marques, que par le Code Civil en mati\u00e8re de responsabilit\u00e9 civile." +
        " " +
        "Les marques, logo ou noms de domaine (tels qu\u2019Exparc et exparc.example) qui apparaissent sur l\u2019Application et" +
        " le Site sont la propri\u00e9t\u00e9 exclusive de la Soci\u00e9t\u00e9, de ses affili\u00e9es ou de ses Partenaires." +
        " Toute reproduction ou utilisation de ces marques, logo ou noms de domaine, de quelque mani\u00e8re et \u00e0 quelque titre que ce soit, sont interdites." +
        " " +
        "" +
        "" +
        "Article 121 \u2013 Contacts - FAQ" +
        " " +
        "Une foire aux questions (ci-apr\u00e8s d\u00e9nomm\u00e9e \u00abFAQ\u00bb) est disponible sur l\u2019Application, le Site et \u00e0 l\u2019adresse " +
        "https://www.exparc.example/FAQ afin de guider le Client dans l\u2019usage de l\u2019Application et du Site, et de r\u00e9pondre \u00e0 ses \u00e9ventuelles " +
        "interrogations. Dans les cas o\u00f9 le Client ne trouverait pas de r\u00e9ponse \u00e0 ses interrogations dans la FAQ, les CGU ou, selon le " +
        "Service payant concern\u00e9, les CGV applicables, il a la possibilit\u00e9 de contacter le service clients Exparc au 01.99.00.12.34 " +
        "(appel non surtax\u00e9 et service gratuit) ou par email \u00e0 l\u2019adresse contact@exparc.example." +
        " " +
        "" +
        "" +
        "Article 132 \u2013 Sites et/ou services tiers" +
        " " +
        "L\u2019Application et le Site peuvent inclure des liens vers d\u2019autres sites, sources et services, " +
        "notamment ceux des Partenaires. Dans la mesure o\u00f9 la Soci\u00e9t\u00e9 ne peut contr\u00f4ler ces " +
        "sites, services et autres sources externes, la Soci\u00e9t\u00e9 d\u00e9cline toute responsabilit\u00e9 quant" +
        " aux contenus, publicit\u00e9s, produits, services ou tout autre mat\u00e9riel disponibles sur ou \u00e0 " +
        "partir de ces sites, services ou sources externes. Ces liens sont fournis uniquement dans le but de faciliter " +
        "la navigation de l\u2019Utilisateur et l\u2019acc\u00e8s \u00e0 des informations et services susceptibles de " +
        "l\u2019int\u00e9resser." +
        " " +
        "" +
        "" +
        "Article 143 \u2013 Loi applicable et juridiction comp\u00e9tente" +
        " " +
        "Les CGU sont soumises au droit fran\u00e7ais." +
        " " +
        "Tout diff\u00e9rend li\u00e9 \u00e0 la formation, l\u2019interpr\u00e9tation ou l\u2019ex\u00e9cution des CGU doit, en premier lieu, et dans la mesure du possible, \u00eatre r\u00e9gl\u00e9 au moyen de n\u00e9gociations amiables entre la Soci\u00e9t\u00e9 et l\u2019Utilisateur (ci-apr\u00e8s les \u00abParties\u00bb). A d\u00e9faut de r\u00e9solution \u00e0 l\u2019amiable dans le mois qui suit la notification du litige par la premi\u00e8re des Parties \u00e0 l\u2019autre, ledit litige sera soumis \u00e0 l\u2019appr\u00e9ciation des tribunaux comp\u00e9tents fran\u00e7ais \u00e0 l\u2019initiative de la plus diligente des Parties." +
        " " +
        "Toutefois pour les Utilisateurs de nationalit\u00e9 Luxembourgeoise utilisant les Services Exparc au Luxembourg, et uniquement dans ce cas, les pr\u00e9sentes CGU sont soumises au droit Luxembourgeois \u00e0 l\u2019exception de l\u2019article 8 Donn\u00e9es Nominatives qui rel\u00e8ve dans son int\u00e9gralit\u00e9 du droit fran\u00e7ais. Dans ce cas, " +
        "\u00e0 d\u00e9faut de r\u00e9solution \u00e0 l\u2019amiable dans le mois qui suit la notification du litige par la premi\u00e8re des Parties \u00e0 l\u2019autre, ledit litige sera soumis \u00e0 l\u2019appr\u00e9ciation des tribunaux comp\u00e9tents Luxembourgeois \u00e0 l\u2019initiative de la plus diligente des Parties, \u00e0 l\u2019exception des litiges relatifs aux donn\u00e9es personnelles relevant de la loi fran\u00e7aise.";
  }
}
